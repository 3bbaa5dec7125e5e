package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.SMSTPDU;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * This class supports SMS-PP data download Envelopes <br>
 * 
 */
public class SMS_PP_Download extends TKT_BER_TLV
{

	/** Serialisation UID for this class **/
	static final long serialVersionUID = -7294693552419490390L;

	/** The name of this BER-TLV **/
	public static final String TLV_NAME = "SMS-PP data download";

	/**
	 * Tag
	 */
	public static final int TLV_TAG = 0xd1;

	/**
	 * Position passed to addOrReplace, so the address is placed between the device identities and
	 * the TPDU.
	 */
	static final int ADDRESS_INDEX = 2;

	private static SimpleTLVTemplate template;

	/**
	 * Constructor
	 */
	public SMS_PP_Download()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Constructor
	 * 
	 * @param tlvMap
	 *            eg From a bytestream
	 */
	public SMS_PP_Download(TLVMap tlvMap)
	{
		this();
		setMap(tlvMap);
		// initialise runs again after the map is applied, so the source is forced back to network
		// and the destination to UICC.
		initialise();
	}

	/**
	 * Method for accessing the default template for this class
	 */
	protected DataTemplate createDefaultTemplate()
	{

		return getStaticTemplate();
	}

	/**
	 * This method returns the template for this class to the caller and should
	 * be synchronized
	 * 
	 * @return The static template for this object
	 */

	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new SimpleTLVTemplate();
			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new SMSTPDU());
		}
		return template;
	}

	/**
	 * Initialise the object
	 */
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// source network, destination UICC
		deviceIdentities().setSource(131);
		deviceIdentities().setDestination(129);
	}

	/**
	 * Adds an address at the correct location to the SMS-PP Download
	 * 
	 * @return true
	 */
	public boolean addAddress()
	{
		Address tempAddress = new Address();

		// A second call replaces the existing address at this position instead of adding another.
		addOrReplace(tempAddress, ADDRESS_INDEX);

		return true;
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this SMS-PP Download
	 */
	public DeviceIdentities deviceIdentities()
	{
		return (DeviceIdentities) find("Device identities");
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this SMS-PP Download
	 */
	public DeviceIdentities getDeviceIdentities()
	{
		try
		{
			return (DeviceIdentities) find("Device identities");
		}
		catch (Exception any)
		{
			return null;
		}
	}

	/**
	 * Returns the Address
	 * 
	 * @return the Address from this SMS-PP Download
	 */
	public Address address()
	{
		return (Address) find("Address");
	}

	/**
	 * sets the Address for this SMS-PP Download
	 * 
	 * @return true
	 */
	public boolean setAddress(Address tempAddress)
	{
		// Placed like addAddress, between the device identities and the TPDU.
		addOrReplace(tempAddress, ADDRESS_INDEX);

		return true;
	}

	/**
	 * Returns the SMSTPDU
	 * 
	 * @return the SMSTPDU from this SMS-PP Download
	 */
	public SMSTPDU tpdu()
	{
		return (SMSTPDU) find("SMS TPDU");
	}

	/**
	 * sets the SMSTPDU for this SMS-PP Download
	 * 
	 * @return true
	 */
	public boolean setTpdu(SMSTPDU tempTPDU)
	{
		addOrReplace(tempTPDU);

		return true;
	}

}
