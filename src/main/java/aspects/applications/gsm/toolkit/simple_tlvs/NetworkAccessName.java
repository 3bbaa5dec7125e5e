/*
 * Holds the network access name simple TLV (tag 0x47) as a single hex-coded byte field. The name
 * is kept as raw bytes. One template is built lazily and shared by all instances, and the getter
 * and setter both go through the field named by NAN_STR.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public final class NetworkAccessName extends TKT_SIMPLE_TLV {
    
    static final long serialVersionUID = 7180804434007281107L;

    public static final String TLV_NAME = "Network Access Name";

    public static final int TLV_TAG = 0x47;

    //Defining field strings
    public static final String NAN_STR = "Network Access Name";

    /**
     * @see aspects.structure.data.DataItemTemplate
     */
    private static DataItemTemplate template;

    protected DataTemplate createDefaultTemplate () {
        return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();
            // The field is given an AvailableDataLP rather than a fixed byte count, so
            // setNetworkAccessName applies no length limit of its own.
            template.addDataItem(new ByteFieldDI(NAN_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    public NetworkAccessName() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    public byte[] getNetworkAccessName() {
        return getDataItemAsByteArray(NAN_STR);
    }

    /**
     * Returns whatever setByteFieldDIValue reports for the stored array.
     */
    public boolean setNetworkAccessName(byte[] networkAccessName) {
        return setByteFieldDIValue(NAN_STR, networkAccessName);
    }

}
