package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.GeographicalLocationParameters;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * <code>GeographicalLocationRequest</code> is a ProactiveCommand.
 * 
 * <p>It may optionaly be accompanied by an Icon and / or an Alpha Identifier.
 * */

public class GeographicalLocationRequest extends ProactiveCommand {

	public static final String TLV_NAME = "Geographical Location Request";

	/**
	 * Value of type of command in TLV. Value is {@value}.
	 */
	public static final int CMD_TYPE = 0x16;

	private static ProactiveCommandTemplate template;

	/**
	 * Shared qualifier coding; each command is given its own qualifier item by
	 * createCommandQualifier.
	 */
	private static final ByteEnumCoding COMMAND_QUALIFIER = new ByteEnumCoding("RFU");

	/**
	 * Creates an empty GeographicalLocationRequest. 
	 */
	public GeographicalLocationRequest() {
		super(TLV_NAME);
		initialise();
	}

	/**
	 * Add an AlphaIdentifier TLV to this command with the given string
	 * AlphaIdentifier.
	 * 
	 * @param title
	 *            non-null string containing title
	 * @return true if Alpha ID successfully added
	 */
	public boolean addAlphaID(String title) {
		AlphaIdentifier alphaID = new AlphaIdentifier();
		alphaID.setAlphaID(title);
		// The alpha ID goes after "Device identities".
		return addSimpleTlv("Device identities", alphaID);	
	}

	/**
	 * Get any AlphaIdentifiers contained within this ProactiveCommand.
	 * 
	 * @return the AlphaIdentifier if found, null otherwise
	 */
	public AlphaIdentifier getAlphaIdentifier() {
		try {
			// A failed lookup or cast gives null, unlike getIconIdentifier, which lets the failure
			// reach the caller.
			return (AlphaIdentifier) find("Alpha identifier");
		} catch (Exception any) {
			return null;
		}
	}

	/**
	 * Add an IconIdentifier TLV to this command with the given icon.
	 * @param icon non-null IconIdentifier to add
	 * @return true if Icon Identifier successfully added
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// The icon goes after the alpha ID if present, otherwise after "Device identities".
		return addSimpleTlv(getAlphaIdentifier() != null ? "Alpha identifier" : "Device identities", icon);
	}

	/**
	 * Get any IconIdentifier contained within this object.
	 * @return the IconIdentifier if found, null otherwise
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	public GeographicalLocationParameters getGeographicalLocationParameters ()
	{
		return (GeographicalLocationParameters) find("Geographical Location Parameters");
	}

	public DataItem createCommandQualifier() {
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}

	/**
	 * Sets the type of command byte to 0x16 and sending and receiving entities.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		setDestination(130);
	}

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized lazy build; the template always includes the location parameters.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new GeographicalLocationParameters());
		}
		return template;
	}
}
