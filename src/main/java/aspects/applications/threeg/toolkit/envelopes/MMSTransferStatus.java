package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.FileList;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageTransferStatus;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

public class MMSTransferStatus extends TKT_BER_TLV {

	static final long serialVersionUID = -6833685726911930323L;
	
	
    private static SimpleTLVTemplate template;
	
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * The template holds only Device identities and File list. The identifier and status TLVs
     * enter only through their set methods.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if( template == null ) {
            template = new SimpleTLVTemplate();
            

            template.addDataItem(new DeviceIdentities());
            template.addDataItem(new FileList());
            
            
        }
        return template;
    }
    
    
    
    
    
public static final String TLV_NAME = "MMS Transfer Status";
    
    public static final int TLV_TAG = 0xda;
    

    /**
     * These are positions passed to addOrReplace and must match the order of items in the value.
     */
    static final int MMS_TRANSFER_FILE = 2;
    
    static final int MMI = 3;
    
    static final int MMTS = 4;
    
    /**
     * creates an empty MMS TRANSFER STATUS TLV
     */
    public MMSTransferStatus() {
        super(TLV_NAME, TLV_TAG);
        
        initialise();
    }
    
    /**
     * Constructs a MMS TRANSFER STATUS TLV populated
     * with a given TLVMap
     * @param tlvMap the TLVMap to contain in the TLV
     */
    public MMSTransferStatus( TLVMap tlvMap ) {
        this();
        setMap( tlvMap );
        // initialise() runs again after setMap, so the supplied map's Device identities get source
        // 0x83 and destination 0x81 written over them.
        initialise();
    }
    
    
    /**
     * initialises the values of the contained TLVs
     */
    protected void initialiseImpl() {
        super.initialiseImpl();
        
        ((DeviceIdentities)getDeviceIdentities()).setSource( 0x83 );  // From Network
        ((DeviceIdentities)getDeviceIdentities()).setDestination( 0x81 ); // To UICC
        
    }
    
     
    
    /**
     * finds a Device Identities  tlv 
     * @return the device tlv or null
     */
    public DeviceIdentities deviceIdentities() {
    	return getDeviceIdentities();
    }
    
    
    /**
     * finds a Device Identities  tlv 
     * @return the device tlv or null
     */
    public DeviceIdentities getDeviceIdentities() {
    	DeviceIdentities  deviceIdentities = null;
    	try{
    		deviceIdentities = (DeviceIdentities )find("Device identities");
    	}
    	catch(Exception any){
    		deviceIdentities = null;
    	}
    	return deviceIdentities ;
    }
    
    
    /**
     * sets a File tlv
     */
    public void setMMSTransferFile(FileList mmstfile) {
    	// Adds the item at position MMS_TRANSFER_FILE (2), or replaces the item already there.
    	addOrReplace(mmstfile,MMS_TRANSFER_FILE);
    }
    
    
    /**
     * finds a MMS Transfers File tlv
     * @return the found tlv
     */
    public FileList getMMSTransferFile() {
    	return (FileList)find("File list");
    }
    
    /**
     * sets a Multimedia Message Identifier tlv
     */
    public void setMultimediaMessageIdentifier(MultimediaMessageIdentifier mmi) {
    	// Adds or replaces at position MMI (3).
    	addOrReplace(mmi,MMI);
    }
    
    
    /**
     * finds a MultimediaMessageIdentifier tlv
     * @return the found tlv
     */
    public MultimediaMessageIdentifier getMultimediaMessageIdentifier() {
    	return (MultimediaMessageIdentifier)find("Multimedia Message Identifier"); 	
    } 
    
    
    /**
     * sets a Multimedia Message Transfer Status tlv
     */
    public void setMultimediaTransferStatus(MultimediaMessageTransferStatus mmts) {
    	// Adds or replaces at position MMTS (4).
    	addOrReplace(mmts,MMTS );
    }
    
    
    /**
     * finds a Multimedia Message Transfre Status  tlv
     * @return the found tlv
     */
    public MultimediaMessageTransferStatus getMultimediaMessageTransferStatus() {
    	return (MultimediaMessageTransferStatus )find("Multimedia Message Transfer Status"); 	
    } 
}
