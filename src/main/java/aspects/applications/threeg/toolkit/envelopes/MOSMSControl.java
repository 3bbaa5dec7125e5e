package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.LocationInformation;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

/**
 * MO-SMS control
 */
public class MOSMSControl extends TKT_BER_TLV {
	
	static final long serialVersionUID = 7597875730217912708L;
	
	
    /**
     * String name of TLV
     */
    public static final String TLV_NAME = "MO-SMS control";
    
    /**
     * Int value of TLV tag
     */
     public static final int TLV_TAG = 0xd5;
    
    private static SimpleTLVTemplate template;
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized lazy creation of the template shared by all instances.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if( template == null ) {
            template = new SimpleTLVTemplate();
            
            template.addDataItem(new DeviceIdentities());
            //  service centre address, then destination address
            template.addDataItem(new Address());
            // Both addresses carry the same name, so a plain lookup by "Address" always returns
            // the first one, the service centre address.
            template.addDataItem(new Address());
            template.addDataItem(new LocationInformation());
        }
        return template;
    }
    
    /**
     * Constructs an MO-SMS CONTROL TLV with a
     * TLV_TAG of 0xd5
     */
    public MOSMSControl() {
        super(TLV_NAME, TLV_TAG);
        
        initialise();
    }
    
    /**
     * Constructs a MO-SMS CONTROL TLV populated
     * with a given TLVMap
     * @param tlvMap the TLVMap to contain in the TLV
     */
    public MOSMSControl( TLVMap tlvMap ) {
        // Unlike the MMS envelopes, initialise() is not called again after setMap, so the supplied
        // map's Device identities keep their values.
        this();
        setMap( tlvMap );
    }
    
    /**
     * initialises the values of the contained TLVs
     */
    protected void initialiseImpl() {
        super.initialiseImpl();
        
        DeviceIdentities devIDs = (DeviceIdentities)find("Device identities");
        
        devIDs.setSource( 0x82 );  // Us - device
        devIDs.setDestination( 0x81 ); // Them - SIM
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
    	DeviceIdentities devIDs = null;
    	try{
    		devIDs = (DeviceIdentities)find("Device identities");
    	}
    	catch(Exception any){
    		devIDs = null;
    	}
    	return devIDs;
    }        
    
    /** Add mandatory service centre address
     * @return Address
     */
    public Address addServiceCentreAddress() {
        
        Address address = new Address();
        // Index 1 is the first Address slot in the template, after Device identities; the item
        // there is replaced.
        addOrReplace(address, SC_ADDRESS_INDEX);
        return address;
    }    
    
    /** Find service centre address 
     * @return Address or null
     */
    public Address serviceCentreAddress() {
        try {
            return (Address)find("Address");
        } catch( Exception any ) {
            return null;
        }
    }
    
    /**
     * Must match the position of the first Address in the template order.
     */
    static final int SC_ADDRESS_INDEX = 1;
    
    /** Add mandatory destination address
     * @return Address
     */    
    public Address addDestinationAddress() {
        
        Address address = new Address();
        addOrReplace(address, DESTINATION_ADDRESS_INDEX);
        return address;
    }    
    
    /** find destination address
     * @return Address or null
     */
    public Address destinationAddress() {
        // The destination is defined only relative to the service centre address, so null is
        // returned when there is none.
        if( serviceCentreAddress() == null )
        		return null;
    		try {
    			TLVValue value = getValue();
    			// the destination address is the Address following the service centre address
    			int firstIndex = Groups.indexOf(value, "Address", 0);
    	        // Searches from the slot after the first Address. Any failure, such as a missing
    	        // second Address, gives null.
    	        return (Address)Groups.find(getValue(), "Address", ++firstIndex );
    		} catch( Exception any ) {
    			return null;
    		}   
    }        
    
    /**
     * Must match the position of the second Address in the template order.
     */
    static final int DESTINATION_ADDRESS_INDEX = 2;
    
    
    
    /**
     * Add location info
     * @return LocationInformation 
     */    
    public LocationInformation addLocationInformation() {

        // Returns null, without adding anything, when a Location information TLV already exists.
        if( locationInformation() != null)
            return null;
          
        try {
            LocationInformation locationInformation = (LocationInformation)find("Location information");
            if( locationInformation != null )
                return locationInformation; 
        } catch( Exception any ) {
        }
        LocationInformation locationInformation = new LocationInformation();
        // The new Location information is appended at the end of the value, not at a fixed index.
        getValue().addDataItem(locationInformation);
        return locationInformation;
    }    
    
    /**
     * finds a Location Information tlv
     * @return the found tlv
     */
    public LocationInformation locationInformation() {

        try {
            return (LocationInformation)find("Location information");
        } catch( Exception any ) {
            return null;
        }
    }    
}
