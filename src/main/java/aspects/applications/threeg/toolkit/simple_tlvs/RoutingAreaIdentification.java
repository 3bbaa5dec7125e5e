/*
 * Models the Routing Area Identification TLV: three MCC/MNC bytes holding packed digits, then a
 * two-byte location area code and a one-byte routing area code. The digit setters read the MCC/MNC
 * bytes, change only their own nibbles and write the bytes back. That lets the MCC and MNC be set
 * in any order without overwriting each other. getMNC tells a two-digit MNC from a three-digit one
 * by whether the high nibble of the middle byte is 0xF.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.Plmns;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteEnumItem;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RoutingAreaIdentification extends TKT_SIMPLE_TLV {
    // default serialVersionUID
    static final long serialVersionUID = -4024300612832883925L;

    // the name of the element
    public static final String TLV_NAME = "Routing Area Identification";

    // the element type code
    public static final int TLV_TAG = 0x73;

    // internal elements
    private static final String LAC_STR = "Location area code";

    private static final String RAC_STR = "Routing area code";

    private static final String MCC_MNC_STR = "MCC and MNC";

    // the template used for this element
    private static DataItemTemplate template = null;

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Static and synchronized on the class, so the shared template is built exactly once. The
     * MCC/MNC item starts as three zero bytes, and its PlmnCoding turns known values into network
     * names.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            template.addDataItem(new ByteFieldDI(MCC_MNC_STR, new PlmnCoding(), new byte[] { 0x00,
                    0x00, 0x00 })); // MCC and MNC
            // These fixed lengths (2 and 1) match the byte counts that setLAC and setRAC ask
            // Conversions.toByteArray for.
            template.addDataItem(new ByteFieldDI(LAC_STR, NumericCoding.HEX, 2)); // Location area
                                                                                    // code
            template.addDataItem(new ByteFieldDI(RAC_STR, NumericCoding.HEX, 1)); // Routing area
                                                                                    // code
        }

        return template;
    }

    /**
     * Default constructor.
     */
    public RoutingAreaIdentification() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Initialise the element
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        // Each setter changes separate nibbles, so calling setMCC before or after set2DigitMNC
        // gives the same bytes.
        setMCC(0x0000);
        set2DigitMNC(0x0000);
        setLAC(0x0000);
        setRAC(0x00);
    }

    /**
     * Sets the 3-Digit MCC.
     * 
     * @param mcc
     *            the MCC
     * @return boolean indicating success
     */
    public boolean setMCC(int mcc) {
        ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
        if (mccMncField == null) {
            return false;
        }

        byte[] data = mccMncField.toByteArray();
        // The digits are given in hex form, so 0x234 stands for MCC 234. That gives byte0 = 0x02 |
        // 0x30 = 0x32, and digit 4 goes into the low nibble of byte1.
        data[0] = (byte) (((mcc & 0xF00) >> 8) | (mcc & 0x00F0));
        // Keeps the high nibble of byte1, which holds the 0xF filler or the third MNC digit.
        data[1] = (byte) ((data[1] & 0xF0) | (mcc & 0x000F));
        mccMncField.setValue(data);
        return true;
    }

    /**
     * Gets the 3-digit MCC.
     * 
     * @return The MCC or -1 on failure
     */
    public int getMCC() {
        ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
        if (mccMncField == null) {
            return -1;
        }

        byte[] data = mccMncField.toByteArray();
        // Reverses setMCC: 0x32 and a low nibble of 4 give 0x200 | 0x30 | 4 = 0x234.
        return ((data[0] & 0x0F) << 8) | (data[0] & 0xF0) | (data[1] & 0x0F);
    }

    /**
     * Sets the 2-Digit MNC.
     * 
     * @param mnc
     *            the MNC
     * @return boolean indicating success
     */
    public boolean set2DigitMNC(int mnc) {
        ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
        if (mccMncField == null) {
            return false;
        }

        byte[] data = mccMncField.toByteArray();
        // The 0xF high nibble in byte1 marks a two-digit MNC, and getMNC checks for it.
        data[1] = (byte) ((data[1] & 0x0F) | 0xF0);
        // Swaps the two digits into byte2. For example, 0x15 gives 0x01 | 0x50 = 0x51.
        data[2] = (byte) (((mnc & 0xF0) >> 4) | ((mnc & 0x0F) << 4));
        mccMncField.setValue(data);
        return true;
    }

    public boolean set3DigitMNC(int mnc) {
        ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
        if (mccMncField == null) {
            return false;
        }

        byte[] data = mccMncField.toByteArray();
        // The third digit goes into byte1's high nibble in place of the filler. For example, 0x123
        // puts 3 there.
        data[1] = (byte) ((data[1] & 0x0F) | ((mnc & 0xF) << 4));
        // For 0x123 this gives byte2 = 0x01 | 0x20 = 0x21.
        data[2] = (byte) (((mnc & 0xF00) >> 8) | (mnc & 0xF0));
        mccMncField.setValue(data);
        return true;
    }

    /**
     * Gets the MNC
     * 
     * @return the MNC or -1 on failure
     */
    public int getMNC() {
        ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
        if (mccMncField == null) {
            return -1;
        }

        byte[] data = mccMncField.toByteArray();
        // A 0xF high nibble means two digits. For example, byte2 0x51 gives 0x10 | 0x5 = 0x15.
        if ((data[1] & 0xF0) == 0xF0) {
            return ((data[2] & 0x0F) << 4) | ((data[2] & 0xF0) >> 4);
        } else {
            // Otherwise byte2 0x21 with 3 in byte1's high nibble gives 0x100 | 0x20 | 3 = 0x123.
            return ((data[2] & 0x0F) << 8) | (data[2] & 0xF0) | ((data[1] & 0xF0) >> 4);
        }
    }

    /**
     * Sets the LAC
     * 
     * @param lac
     *            the LAC
     * @return boolean indicating success
     */
    public boolean setLAC(int lac) {
        // Converts to exactly two bytes to fill the fixed-length LAC item.
        return setByteFieldDIValue(LAC_STR, Conversions.toByteArray(lac, 2));
    }

    /**
     * Sets the RAC.
     * 
     * @param rac
     *            the RAC
     * @return boolean indicating success
     */
    public boolean setRAC(int rac) {
        return setByteFieldDIValue(RAC_STR, Conversions.toByteArray(rac, 1));
    }

    public int getLAC() {
        byte[] lac = getDataItemAsByteArray(LAC_STR);

        if (lac != null) {
            // Returns -1 when no byte array comes back for the item.
            return Conversions.toInt(lac);
        }
        return -1;
    }

    public int getRAC() {
        byte[] rac = getDataItemAsByteArray(RAC_STR);

        if (rac != null) {
            return Conversions.toInt(rac);
        }
        return -1;
    }

    /**
     * Builds its table from Plmns.getPlmns(), mapping each Integer key to its network name, and
     * gives other values the unknown text set below.
     */
    private static class PlmnCoding extends ByteEnumCoding {

        public PlmnCoding() {

            Map plmns = Plmns.getPlmns();

            Set keys = plmns.keySet();

            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                Integer plmn = (Integer) iter.next();
                String networkName = (String) plmns.get(plmn);
                addEnumItem(new ByteEnumItem(plmn.intValue(), networkName));
            }

            setUnknownText("Unknown network name");
        }
    }
}
