package aspects.applications.threeg.elements;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteValueLP;

/**
 * Length provider for address fields: the stored length counts semi-octets,
 * the required length is returned in bytes.
 */
public class AddressLP extends ByteValueLP {
    static final long serialVersionUID = 7762702209466689431L;

    public AddressLP(ByteDI parent) {
        super(parent);
    }

    /**
     * The stored length counts semi-octets, so 5 digits need 3 bytes and 4 digits need 2. A stored
     * length of -1 gives 0.
     */
    @Override
	public int getRequiredLength(byte[] availableData) {
        int tempLength = super.getRequiredLength(availableData);

        int realLength = 0;
        if (tempLength != -1) {
            realLength = tempLength / 2;

            // If there's an odd number of semi-octets, add one for the last one (which will have
            // 4 bits of padding).
            if ((tempLength & 1) == 1)
                realLength++;
        }

        return realLength;
    }

    /**
     * Left empty on purpose, so a change to the byte count is never written back as a digit count.
     */
    @Override
	public void lengthChanged(int length) {
        // Don't do anything
    }
}
