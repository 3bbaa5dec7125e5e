package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

/**
* This class supports MO-SMS Control Response (eg. response to MO-SMS Control Envelope)<br>
* <br>The tag holds the control result.
* 
* 
*/
public class MOSMSControlResponse extends TKT_BER_TLV
{
	/** Serialisation UID for this class **/ 
    static final long	    serialVersionUID	   = -6226706226521000493L;


	/** The name of this BER-TLV  **/
	public static final String TLV_NAME = "MO-SMS control response";

	/** Allowed **/
	public static final int RESULT_ALLOWED = 0;

	/** Not allowed **/
	public static final int RESULT_NOT_ALLOWED = 1;
	
	/** allowed with modifications **/
	public static final int RESULT_MODIFY = 2;

	/**
	 * Position of the service centre address as a 1-based item index; addServiceCentreAddress
	 * subtracts one before inserting.
	 */
	static final int SC_ADDRESS_INDEX = 1;

	/**
	 * Position of the destination address as a 1-based item index, so it is inserted just after
	 * the service centre address.
	 */
	static final int DESTINATION_ADDRESS_INDEX = 2;
	
	/** 
	* Tag
	*/
    public static final int	    TLV_TAG	          = 0xd5;

	/**
	 * Shared by every instance and built lazily; it holds no items, so a fresh response starts
	 * with an empty value.
	 */
	private static SimpleTLVTemplate template;  

    /** 
    * Method for accessing the default template for this class
     *@return the default template
    */
    protected DataTemplate createDefaultTemplate ()
    {
    	
    		// Every instance gets the same template object, so changes made to it reach all MO-SMS
    		// control responses.
    		return getStaticTemplate();
    }

    /** 
    * This method returns the template for this class to the caller and should be synchronized
     * @return The static template
    */
    private static synchronized DataTemplate getStaticTemplate()
    {
    	// Synchronized check-then-create, so concurrent first callers cannot build two templates.
    	if (template == null)
    	{
        	template	= new SimpleTLVTemplate();
    	}
        return template;
    }

	/**
	* Constructor
	*/
    public MOSMSControlResponse ()
    {
        // The tag starts at 0, which is RESULT_ALLOWED, so a new response reads as allowed until
        // one of the setters changes it.
        super(TLV_NAME, 0);
		
		initialise();
	
	}
	
	/**
	* Constructor. Creates a Response using the specified map
	*/
	public MOSMSControlResponse(TLVMap tlvMap)
	{
		this();
		
		// The map is applied after initialise, so content from the map comes on top of the
		// defaults set up by initialise.
		setMap(tlvMap);	
	}


	/**
	* set the response to allowed
	*/
	public void	setAllowed()
	{
		// The control result is carried in the tag itself, not in a value item, so setting a
		// result replaces the tag number.
		getTag().setTagAsInt(RESULT_ALLOWED);
	}
	
	/**
	* check if the response is allowed
	* @return true if allowed
	*/
	public boolean	isAllowed()
	{
		return getTag().getTagAsInt() == RESULT_ALLOWED;
	}
	
	/**
	* set the response to indicate not allowed
	*/
	public void	setNotAllowed()
	{
		getTag().setTagAsInt(RESULT_NOT_ALLOWED);
	}
	
	/**
	* check if the response is not allowed
	* @return true if not allowed
	*/
	public boolean	isNotAllowed()
	{
		return getTag().getTagAsInt() == RESULT_NOT_ALLOWED;
	}
	
	/**
	* set the response to indicate allowed with modifications
	*/
	public void	setAllowedWithModifications()
	{
		getTag().setTagAsInt(RESULT_MODIFY);
	}
	
	/**
	* check if the response is allowed with modifications
	* @return true if allowed with modifications
	*/
	public boolean	isAllowedWithModifications()
	{
		return getTag().getTagAsInt() == RESULT_MODIFY;
	}		
	
	/**
	* Add the service centre address and return it.
	* @return the newly added Address
	*/
	public Address	addServiceCentreAddress()
	{
		Address tempAddress = new Address();
		
		// Inserts at zero-based position 0; calling this twice gives two Address items, with the
		// newer one first.
		getValue().addDataItem(SC_ADDRESS_INDEX-1, tempAddress);
		
		return tempAddress;
	}
	
	/**
	* Return the Service Centre Address
	*/
	public Address	serviceCentreAddress()
	{
		try
		{
			// Returns the first Address found; it is treated as the service centre address because
			// that one is placed first.
			return (Address) find("Address");
		}
		catch (Exception any)
		{		
			// Any lookup failure is reported as an absent address.
			return null;
		}
	}
	
	/**
	* Add the destination address and return it.
	* @return the newly added Address
	*/
	public Address	addDestinationAddress()
	{
		Address tempAddress = new Address();
		
		getValue().addDataItem(DESTINATION_ADDRESS_INDEX-1, tempAddress);
		
		return tempAddress;
	}
	
	/**
	* Return the Destination Address
	*/
	public Address	destinationAddress()
	{
		// The destination is recognised only as the second Address, so without a first Address
		// there is no destination.
		if (serviceCentreAddress() == null)
		{
			return null;
		}
		else
		{
			try
			{
				TLVValue tempValue = getValue();
				Address tempAddress = serviceCentreAddress();
				
				// Finds the first Address and then looks for the next one after it; if there is
				// only one Address, the find fails or returns nothing, and null is returned.
				int	firstOccurrence = Groups.indexOf(tempValue, "Address", 0);
				
				firstOccurrence++;
				
				return (Address) Groups.find(getValue(), "Address", firstOccurrence);
			}
			catch (Exception any)
			{		
				return null;
			}
		}
		
	}
	
	
	
	/**
	* Add alpha ID to this response.
	* @param tempString - String representation of the Alpha ID
	*/
	public	AlphaIdentifier	addAlphaID(String tempString)
	{
		AlphaIdentifier tempID = new AlphaIdentifier();
		
		tempID.setAlphaID(tempString);
		
		// At most one alpha identifier is kept; a second call replaces the first.
		addOrReplace(tempID);
		
		/* Make it not required by default */
		tempID.setComprehensionRequired(false);
		
		return tempID;
			
	}
	
	
	
	/**
	* Returns the Alpha ID
	*/
	public AlphaIdentifier	alphaIdentifier()
	{
		try{
			return (AlphaIdentifier) find("Alpha identifier");
		}catch (Exception any)
		{
			return null;
		}
	}

	
	/**
	* Gets the current AlphaIdentfier string if present
	*/
	public	String getAlphaIdentifierString()
	{
		AlphaIdentifier	tempAlphaID = alphaIdentifier();
		
		if (tempAlphaID != null)
		{
			return tempAlphaID.getAlphaID();
		}
		// Null means no alpha identifier item is present.
		return null;
	}
}
