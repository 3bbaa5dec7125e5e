package aspects.applications.threeg.toolkit.envelopes;

import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.threeg.toolkit.simple_tlvs.ExtendedRegistryApplicationData;
import aspects.applications.threeg.toolkit.simple_tlvs.LastEnvelope;
import aspects.applications.threeg.toolkit.simple_tlvs.RegistryApplicationData;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;

import java.util.List;

/**
 * This class supports Terminal Applications Envelopes <br>
 * 
 */
public class TerminalApplications extends TKT_BER_TLV
{

	/**
	 * No constructor taking a map is provided, so instances always start from the template
	 * defaults.
	 */
	private static final long serialVersionUID = 7914738295107176306L;

	/** The full name of this BER-TLV **/
	public static final String FULL_TLV_NAME = "Terminal Applications";

	/** Tag **/
	public static final int TLV_TAG = 0xdc;

	private static SimpleTLVTemplate template;

	/**
	 * Constructor
	 */
	public TerminalApplications()
	{
		super(FULL_TLV_NAME, TLV_TAG);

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
		}
		return template;
	}

	/**
	 * Initialise the object
	 * 
	 */
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// Cast without a null check: the template always holds device identities, so the lookup is
		// expected to succeed.
		DeviceIdentities devIds = (DeviceIdentities) find("Device identities");
		// source terminal, destination UICC
		devIds.setSource(130);
		devIds.setDestination(129);
	}

	/**
	 * This method adds a RegistryApplicationsData to the TerminalApplications
	 * 
	 * @param tempData
	 *            The new RegistryApplicationData to be added
	 */
	public void addRegistryApplicationsData(RegistryApplicationData tempData)
	{
		// Counts both kinds of registry data so that a new item goes after all existing ones. For
		// example, 2 plain and 1 extended give placement 3 and an insert at 4.
		int placement = getAllRegistryApplicationData().size()
				+ getAllExtendedRegistryApplicationData().size();
		// The +1 skips the device identities at index 0. This assumes only device identities sit
		// ahead of the registry items; a last envelope added earlier would end up in front of new
		// data.
		getValue().addDataItem(placement + 1, tempData);
	}

	/**
	 * This method adds an ExtendedRegistryApplicationData to the
	 * TerminalApplications
	 * 
	 * @param tempData
	 *            The new ExtendedRegistryApplicationData to be added
	 */
	public void addExtendedRegistryApplicationsData(
			ExtendedRegistryApplicationData tempData)
	{
		int placement = getAllRegistryApplicationData().size()
				+ getAllExtendedRegistryApplicationData().size();
		getValue().addDataItem(placement + 1, tempData);
	}

	/**
	 * This returns all the RegistryApplicationData objects from the
	 * TerminalApplications
	 * 
	 * @return List of RegistryApplicationData objects.
	 */
	public List<RegistryApplicationData> getAllRegistryApplicationData()
	{
		return findAll("Registry Application Data",
				RegistryApplicationData.class);
	}

	/**
	 * This returns all the ExtendedRegistryApplicationData objects from the
	 * TerminalApplications
	 * 
	 * @return List of ExtendedRegistryApplicationData objects.
	 */
	public List<ExtendedRegistryApplicationData> getAllExtendedRegistryApplicationData()
	{
		return findAll("Extended Registry Application Data",
				ExtendedRegistryApplicationData.class);
	}

	/**
	 * Add a Last Envelope to the TerminalApplications
	 */
	public LastEnvelope addLastEnvelope()
	{
		LastEnvelope tempData = new LastEnvelope();
		// At most one last envelope is kept; calling again replaces it.
		addOrReplace(tempData);
		return tempData;
	}

	/**
	 * Returns the Last Envelope from the TerminalApplications
	 */
	public LastEnvelope getLastEnvelope()
	{
		try
		{
			return (LastEnvelope) find("Last Envelope");
		}
		catch (Exception any)
		{
			return null;
		}
	}
}
