package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.LastEnvelope;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageNotification;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

public class MMSNotificationDownload extends TKT_BER_TLV {
	
	static final long serialVersionUID = -8426770016418145502L;


	
    public static final String TLV_NAME = "MMS Notification Download";
    
    public static final int TLV_TAG = 0xdb;
    
    private static SimpleTLVTemplate template = null;
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized lazy creation. The template order is Device identities, then Multimedia Message
     * Notification.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if( template == null ) {
            template = new SimpleTLVTemplate();
            template.addDataItem(new DeviceIdentities());
            template.addDataItem(new MultimediaMessageNotification());
        }
        return template;
    }
    
    /**
     * creates an empty MMS NOTIFICATION DOWNLOAD TLV
     */
    public MMSNotificationDownload() {
        super(TLV_NAME, TLV_TAG);
        
        initialise();
    }
    
    /**
     * Constructs a MMS NOTIFICATION DOWNLOAD TLV populated
     * with a given TLVMap
     * @param tlvMap the TLVMap to contain in the TLV
     */
    public MMSNotificationDownload( TLVMap tlvMap ) {
        this();
        setMap( tlvMap );
        // initialise() runs twice, once inside this() and again after setMap, so the supplied
        // map's Device identities get source 0x83 and destination 0x81 written over them.
        initialise();
    }
    
    /**
     * initialises the values of the contained TLVs
     */
    protected void initialiseImpl() {
        // The values are set on the result of getDeviceIdentities() without a null check, so the
        // Device identities TLV must be present.
        super.initialiseImpl();
        
        ((DeviceIdentities)getDeviceIdentities()).setSource( 0x83 );  // From Network
        ((DeviceIdentities)getDeviceIdentities()).setDestination( 0x81 ); // To UICC
        
    }
    
    /**
     * finds a Device Identities TLV
     * @return the found TLV
     */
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
     * finds a Multimedia Message Notification TLV
     * @return the found TLV
     */
    public MultimediaMessageNotification getMultimediaMessageNotification() {
    	MultimediaMessageNotification mmt = null;
    	try{
    		mmt = (MultimediaMessageNotification)find("Multimedia Message Notification");
    	}
    	catch(Exception any){
    		mmt = null;
    	}
    	return mmt;
    }      
    
    /**
     * adds a Last Envelope TLV
     * @return the added TLV, or null if it could not be added
     */
    public LastEnvelope addLastEnvelope() {
    	LastEnvelope lastEnvelope = new LastEnvelope();
    	// Last Envelope is placed after the Multimedia Message Notification. If the add fails,
    	// null is returned and the new TLV is discarded.
    	boolean suc = addSimpleTlv("Multimedia Message Notification",lastEnvelope);
    	if(suc){
    		return lastEnvelope ;
    	}
    	else{
    		return null;
    	}
    }      
    
    /**
     * finds a Last Envelope TLV
     * @return the found TLV
     */
    public LastEnvelope getLastEnvelope() {
    	LastEnvelope lastEnvelope = null;
    	try{
    		lastEnvelope = (LastEnvelope)find("Last Envelope");
    	}
    	catch(Exception any){
    		lastEnvelope = null;
    	}
    	return lastEnvelope;
    }    


}
