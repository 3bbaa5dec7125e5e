package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.USSDString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * This class supports USSD Data Download Envelopes <br>
 * 
 */
public class USSDDataDownload extends TKT_BER_TLV
{

	/** Serialisation UID for this class **/
	static final long serialVersionUID = 8845730245450979903L;

	/** The name of this BER-TLV **/
	public static final String TLV_NAME = "USSD Data Download";

	/**
	 * Tag
	 */
	public static final int TLV_TAG = 0xd9;

	/**
	 * Position for the USSD string, passed to addOrReplace so the item stays after the device
	 * identities.
	 */
	static final int USSDSTRINDEX = 2;

	private static SimpleTLVTemplate template;

	/**
	 * Constructor
	 */
	public USSDDataDownload()
	{
		super(TLV_NAME, TLV_TAG);

		initialise();

	}

	/**
	 * Constructor. Creates a USSDDataDownload using the specified map
	 */
	public USSDDataDownload(TLVMap tlvMap)
	{
		this();

		setMap(tlvMap);
		// Calling initialise again after setMap resets the source to network and the destination
		// to UICC.
		initialise();
	}

	/**
	 * Method for accessing the default template for this class
	 */
	@Override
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
			template.addDataItem(new USSDString());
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
		deviceIdentities().setSource(
				131);
		deviceIdentities().setDestination(
				129);
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this USSD Data Download
	 */
	public DeviceIdentities deviceIdentities()
	{
		return (DeviceIdentities) find("Device identities");
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this USSD Data Download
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
	 * Sets the USSDString of this USSDDataDownload
	 * 
	 * @param tempUSSDString
	 */
	public void setUSSDString(USSDString tempUSSDString)
	{
		// Replaces any existing USSD string, so only one is kept, at USSDSTRINDEX.
		addOrReplace(tempUSSDString, USSDSTRINDEX);
	}

	/**
	 * Returns the USSDString of this USSDDataDownload
	 * 
	 * @return {@link aspects.applications.threeg.toolkit.simple_tlvs.USSDString}
	 */
	public USSDString getUSSDString()
	{
		return (USSDString) find("USSD String");
	}

}
