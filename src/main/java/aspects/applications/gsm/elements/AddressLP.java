package aspects.applications.gsm.elements;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteValueLP;

/** This class represents the address length protocol used in the SMS
 *  elements. */
public class AddressLP extends ByteValueLP
{

    static final long serialVersionUID = 7385244923056740603L;

/** Create a new instance of this class. */
    public AddressLP(ByteDI length)
    {
        super (length);
    }

/** Overridden method to compensate for nibbles. */
    public int getRequiredLength (byte [] availableData)
    {
        // The parent gives the length as a count of digits (nibbles); this converts it to bytes,
        // rounding up, so 5 digits need 3 bytes and 4 digits need 2.
        int tempLength = super.getRequiredLength(availableData);
        int realLength = 0;
        // When the parent reports -1 the result is 0, not -1.
        if (tempLength != -1) {
            realLength = tempLength / 2;
            if ((tempLength & 0x01) == 1) { // length was odd
                realLength ++;           // add one onto it
            }
        }
        return realLength;
    }

/** Length changes are ignored. */
    public void lengthChanged (int length)
    {
    }
}
