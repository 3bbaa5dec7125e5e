/*
 * Represents the network measurement results simple TLV (tag 0x16) as one hex-coded byte field of
 * exactly 16 bytes. The template is built once, lazily and under the class lock, and is shared.
 * setNMR checks the length before storing, while getNMR returns the field bytes as held.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class NetworkMeasurementResults extends TKT_SIMPLE_TLV {

    static final long serialVersionUID = 3730409477359369195L;

    public static final String TLV_NAME = "Network Measurement Results";

    public static final int TLV_TAG = 0x16;
    
    //Defining field strings
    public static final String NMR_STR = "Network Measurement Results";
    /**
     * The template field and the check in setNMR both use this size, so changing it here keeps the
     * two in step.
     */
    private static final int NMR_LENGTH = 16;

    /**
     * @see aspects.structure.data.DataItemTemplate
     */
    private static DataItemTemplate template;

    public NetworkMeasurementResults() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    protected DataTemplate createDefaultTemplate () {
        return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate (){
        if (template == null) {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(NMR_STR, NumericCoding.HEX, NMR_LENGTH));
        }
        return template;
    }

    /**
     * Only a 16-byte array is stored; a 15-byte or 17-byte array returns false before the field is
     * touched.
     */
    public boolean setNMR(byte[] nmr) {
        if(nmr.length==NMR_LENGTH)
            return setByteFieldDIValue(NMR_STR, nmr);
        else return false;
    }

    public byte[] getNMR() {
        return getDataItemAsByteArray(NMR_STR);
    }

}
