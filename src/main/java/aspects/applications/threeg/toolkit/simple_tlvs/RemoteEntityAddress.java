package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * SIMPLE-TLV with a one-byte coding type followed by the address bytes.
 */
public class RemoteEntityAddress extends TKT_SIMPLE_TLV {
    // serialVersionUID
    static final long serialVersionUID = -8324593071833846503L;

    // element name
    public static final String TLV_NAME = "Remote Enitity Address";

    // fixed TLV tag value
    public static final int TLV_TAG = 0x49;

    // coding type string
    public static final String CODING_TYPE_STR = "Coding Type";

    // remote entity address
    public static final String REMOTE_ENTITY_ADDRESS_STR = "Remote Entity Address";

    // coding used for the coding type field
    public static final ByteCoding CODING_TYPE_CODING = new CodingTypeCoding();

    private static DataItemTemplate template = null;

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Get the template according to the interface
     * 
     * @return The appropriate template
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            template.addDataItem(new ByteDI(CODING_TYPE_STR, CODING_TYPE_CODING));
            // The address takes all remaining bytes, so its length follows the data and is not
            // checked against the coding type.
            template.addDataItem(new ByteFieldDI(REMOTE_ENTITY_ADDRESS_STR, NumericCoding.HEX,
                    new AvailableDataLP()));
        }

        return template;
    }

    /**
     * This class is used to model the "Coding" part of the interface.
     */
    private static class CodingTypeCoding extends ByteEnumCoding {
        static final long serialVersionUID = 4513739308346561817L;

        public CodingTypeCoding() {
            // Only 0x00 and 0x01 are named; every other coding type byte is shown as "reserved
            // value".
            setUnknownText("reserved value");

            addEnumItem(0x00, "48-bit address");
            addEnumItem(0x01, "32 bits IrDA device address");
        }
    }

    /**
     * Default constructor
     */
    public RemoteEntityAddress() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Constructor for when the TLV tag value differs from the default
     * 
     * @param tlvValue
     */
    public RemoteEntityAddress(int tlvValue) {
        // Lets the same layout be used under a tag other than 0x49.
        super(TLV_NAME, tlvValue);
        initialise();
    }

    /**
     * Sets the coding type
     * 
     * @param codingType
     *            the coding type
     * @return boolean indicating success
     */
    public boolean setCodingType(int codingType) {
        ByteDI temp = (ByteDI) find(CODING_TYPE_STR);
        if (temp != null) {
            // The cast keeps only the low byte, so 0x101 is stored as 0x01.
            temp.setValue((byte) codingType);
            return true;
        }
        return false;
    }

    /**
     * Gets the coding type.
     * 
     * @return The coding type field or -1 on failure
     */
    public int getCodingType() {
        ByteDI temp = (ByteDI) find(CODING_TYPE_STR);
        if (temp != null) {
            // Unsigned, so byte 0xFF returns 255; only a missing item returns -1.
            return Conversions.toUnsigned(temp.toByte());
        }
        return -1;
    }

    /**
     * Sets the remote entity address.
     * 
     * @param remoteEntityAddress
     *            the remote entity address
     * @return boolean indicating success
     */
    public boolean setRemoteEntityAddress(byte[] remoteEntityAddress) {
        ByteFieldDI item = (ByteFieldDI) find(REMOTE_ENTITY_ADDRESS_STR);
        if (item != null) {
            // Any length is accepted, including an empty array.
            item.setValue(remoteEntityAddress);
            return true;
        }
        return false;
    }

    /**
     * Gets the remote entity address.
     * 
     * @return The remote entity address field or null on failure
     */
    public byte[] getRemoteEntityAddress() {
        ByteFieldDI item = (ByteFieldDI) find(REMOTE_ENTITY_ADDRESS_STR);
        if (item != null) {
            return item.toByteArray();
        }
        return null;
    }
}
