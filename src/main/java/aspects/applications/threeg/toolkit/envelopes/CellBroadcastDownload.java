package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.CellBroadcastPage;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * Cell Broadcast data download
 *
 */
public class CellBroadcastDownload extends TKT_BER_TLV {
    
	static final long serialVersionUID = 7773900212358561026L;
	
	/**
     * String name of TLV
     */
    public static final String TLV_NAME = "Cell Broadcast data download";
    
    /**
     * Int value of TLV tag
     */
    public static final int TLV_TAG = 0xd2;
    
    private static SimpleTLVTemplate template;
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Template order is Device identities, then Cell broadcast page, and new instances get these
     * items in that order.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if( template == null ) {
            template = new SimpleTLVTemplate();
            template.addDataItem(new DeviceIdentities());
            template.addDataItem(new CellBroadcastPage());
        }
        return template;
    }
    
    /**
     * creates an empty CELL BROADCAST DOWNLOAD TLV
     */
    public CellBroadcastDownload() {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }
    
    /**
     * Constructs a CELL BROADCAST DOWNLOAD TLV populated
     * with a given TLVMap
     * @param tlvMap the TLVMap to contain in the TLV
     */
    public CellBroadcastDownload( TLVMap tlvMap ) {
        this();
        setMap( tlvMap );
    }
    
    /**
     * initialises the values of the contained TLVs
     */
    protected void initialiseImpl() {
        super.initialiseImpl();
        
        // Unlike getDeviceIdentities(), this lookup is not guarded, so it relies on the template
        // always supplying Device identities.
        DeviceIdentities devIDs = (DeviceIdentities)find("Device identities");
        
        devIDs.setSource( 0x83 );  // From Network
        devIDs.setDestination( 0x81 ); // To UICC
    }
    
    /**
     * finds a Device Identities TLV
     * @return the found TLV
     */
    public DeviceIdentities deviceIdentities() {
    	return getDeviceIdentities();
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
     * finds a Cell Broadcast Page TLV
     * @return the found TLV
     */
    public CellBroadcastPage cellBroadcastPage() {
        return (CellBroadcastPage)find("Cell broadcast page");
    }    
}
