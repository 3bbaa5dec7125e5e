package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.GADShapes;
import aspects.applications.threeg.toolkit.simple_tlvs.NMEASentence;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;

public class GeographicalLocationReporting extends TKT_BER_TLV {

    private static SimpleTLVTemplate template;
 

	/**
	 * Device identities, GAD shapes and NMEA sentence come from the shared template in that order.
	 */
	public static final int TLV_TAG = 0xdd;
    private static final String TLV_NAME="Geographical Location Reporting";
    public GeographicalLocationReporting(){

		super(TLV_NAME, TLV_TAG);
	  
	initialise();	
    }   
	
	protected void initialiseImpl(){
		
		// Source 0x82 and destination 0x81 are set on every initialise. getDeviceIdentities()
		// returns null when the lookup fails, and no null check is made before the calls.
		super.initialiseImpl();
		((DeviceIdentities)getDeviceIdentities()).setSource(0x82);
		((DeviceIdentities)getDeviceIdentities()).setDestination(0x81);
		
	}
    
	public DeviceIdentities getDeviceIdentities() {
		// Any exception from the lookup is turned into a null result.
		DeviceIdentities devIDs = null;
    	try{
    		devIDs = (DeviceIdentities)find("Device identities");
    	}
    	catch(Exception any){
    		devIDs = null;
    	}
    	return devIDs;
	}

	 /**
     * Gets the default template, which is the template
     * common for all instances of this class.
     * Contains just the contained data items.
     * @return The template
     * @see #getStaticTemplate
     */
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Gets or creates and then gets a template
     * <em>common for all instances of this class.</em>
     * Contains just the contained data items.
     * @return The template
     */
    private static synchronized SimpleTLVTemplate getStaticTemplate() {
        // Synchronized lazy creation, so all instances share one template built once.
        if( template == null ) {
            template = new SimpleTLVTemplate();

            template.addDataItem(new DeviceIdentities());
            template.addDataItem(new GADShapes());
            template.addDataItem(new NMEASentence());
        }
        return template;
    }

}
