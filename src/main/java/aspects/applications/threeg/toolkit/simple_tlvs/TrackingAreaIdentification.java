package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.applications.threeg.coding.CodingPLMN;

/**
 * Tracking Area Identification element: a 3 byte MCC/MNC field followed by a 2 byte TAC.
 */
public class TrackingAreaIdentification extends  TKT_SIMPLE_TLV {
	
    /**
     * The Name of this Simple TLV.
     */
    public static final String TLV_NAME = "Tracking Area Identification";
    public static final int TLV_TAG = 0x7D;
  
  
    /**
     * The template used for this Tracking Area Identification SIMPLE TLV.
     */
    private static DataItemTemplate template;
	
	
	
    public TrackingAreaIdentification(){
	
		// initialise() needs the template from createDefaultTemplate, so it must run after the
		// name and tag are set.
		super(TLV_NAME,TLV_TAG);
	        initialise();
	}
	
	
	   
    /**
     * Create the default template from the shared copy.
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
	

    /**
     * The template used for this Tracking Area Identification SIMPLE TLV.
     * The Conceptual view of the template is as follows:
     * <table border="1" width="100%">
     * <tr>
     *     <th width="35%">SMS SIMPLE TLV Property</th>
     *     <th width="20%">Type</th>
     *     <th width="45%">Property Name</th>
     * </tr>
     * <tr>
     *     <td>Mobile Country &amp; Network Codes (MCC &amp; MNC)</td>
     *     <td>ByteFieldDI, 3 bytes</td>
     *     <td>Mobile Country &amp; Network Codes (MCC &amp; MNC)</td>
     * </tr>
     * <tr>
     *     <td>Tracking Area Code (TAC)</td>
     *     <td>ByteFieldDI, 2 bytes</td>
     *     <td>Tracking Area Code (TAC)</td>
     * </tr>
     * </table>
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();
            // Fixed lengths: the element always holds exactly 3 bytes of PLMN and then 2 bytes of
            // TAC, 5 bytes in all.
            template.addDataItem(new ByteFieldDI("Mobile Country & Network Codes (MCC & MNC)", CodingPLMN.getInstance(), 3));
            template.addDataItem(new ByteFieldDI("Tracking Area Code (TAC)", NumericCoding.HEX, 2));
        }
        return template;
    }

}
