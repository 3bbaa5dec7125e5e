package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.HelpRequest;
import aspects.applications.threeg.toolkit.simple_tlvs.ItemIdentifier;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * This class supports Menu Selection Envelopes <br>
 * 
 */
public class MenuSelection extends TKT_BER_TLV
{

	/** Serialisation UID for this class **/
	static final long serialVersionUID = -5117031665298566090L;

	/** The name of this BER-TLV **/
	public static final String TLV_NAME = "Menu selection";

	/**
	 * Tag
	 */
	public static final int TLV_TAG = 0xd3;

	/**
	 * Lazily built, shared template: device identities followed by item identifier.
	 */
	private static SimpleTLVTemplate template;

	/**
	 * Constructor
	 */
	public MenuSelection()
	{
		super(TLV_NAME, TLV_TAG);

		initialise();

	}

	/**
	 * Constructor. takes a tlvMap and uses it
	 * 
	 * @param tlvMap
	 */
	public MenuSelection(TLVMap tlvMap)
	{
		this();

		setMap(tlvMap);
		// initialise runs a second time after the map is applied, so the device identities are
		// reset to keypad and UICC even if the map held other values.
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
			// Template order sets the item order in the envelope: device identities first, then
			// the item identifier.
			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new ItemIdentifier());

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
		// source keypad, destination UICC
		deviceIdentities().setSource(1);
		// deviceIdentities returns null if the lookup fails, so this throws when the template has
		// no device identities.
		deviceIdentities().setDestination(129);
	}

	/**
	 * Add help request to this Menu Selection
	 * 
	 * @param tempFlag
	 *            - Set TRUE if user selects help request
	 */
	public boolean requestHelp(boolean tempFlag)
	{
		// The help request is added at most once, and only when tempFlag is true. False removes an
		// existing request, and the method always returns true.
		if (tempFlag && !isHelpRequest())
		{
			getValue().addDataItem(new HelpRequest());
		}
		else if (!tempFlag && isHelpRequest())
		{
			getValue().removeItem(find("Help request"));
		}
		return true;
	}

	/**
	 * Check is the user has selected help
	 * 
	 * @return TRUE if the HelpRequest tag is present in the Envelope
	 */
	public boolean isHelpRequest()
	{
		// Presence of the item is the whole signal; a help request has no value to check.
		return find("Help request") != null;
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this menu selection
	 */
	public DeviceIdentities deviceIdentities()
	{
		return getDeviceIdentities();
	}

	/**
	 * Returns the Device Identifier
	 * 
	 * @return the DeviceIdentities from this menu selection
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
	 * Returns the Item Identifier
	 * 
	 * @return the ItemIdentifier
	 */
	public ItemIdentifier item()
	{

		// Unlike the device identities getter, a lookup failure here reaches the caller.
		return (ItemIdentifier) find("Item identifier");
	}

}
