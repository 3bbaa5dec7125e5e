package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.DeviceFilter;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceAvailability;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceSearchTlv;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * A proactive command to search for services.
 */

public class ServiceSearch extends ProactiveCommand {

	static final long serialVersionUID = 1502551441086811696L;
	public static final String TLV_NAME = "Service Search";

	public static final int CMD_TYPE = 0x45; // = 69

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Built once on first use and shared across instances; synchronized guards the first creation.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new ServiceSearchTlv());
		}
		return template;
	}

	private static ProactiveCommandTemplate template = null;

	public ServiceSearch() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Only the command type is set; source and destination keep the base defaults.
		setTypeOfCommand(CMD_TYPE);
	}

	@Override
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();

		// All eight qualifier bits are RFU, so this command has no qualifier options.
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 8));

		return new BitContainer("Command qualifier", template);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The terminal response carries one service availability item, whatever the qualifier.
		return new DataItem[] { new ServiceAvailability() };
	}

	/**
	 * Adds an alpha identifier
	 * 
	 * @param alphaId
	 *          The alpha identifier to add
	 */
	public boolean addAlphaIdentifier(AlphaIdentifier alphaId) {
		return addSimpleTlv("Device identities", alphaId);
	}

	/**
	 * Adds an Icon Identifer to this command. The Icon Identifer provides
	 * information on an Icon.
	 * 
	 * @param icon
	 *          The IconIdentifer instance that is to be added to this command.
	 * @return True if the IconIdentifer was successfully added and false
	 *         otherwise.
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// The icon follows the device identities and any alpha identifier.
		return addSimpleTlv("Device identities", new String[] { "Alpha identifier" }, icon);
	}

	/**
	 * @return the Alpha Identifier associated with this command or null if one
	 *         doesn't exist.
	 */
	@Override
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	/**
	 * @return the IconIdentifer associated with this command, or
	 *         <code>null</code> if no IconIdentifier exists.
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	public ServiceSearchTlv getServiceSearch() {
		return (ServiceSearchTlv) find("Service Search");
	}

	/**
	 * Adds a device filter which will filter out services the terminal should
	 * search
	 * 
	 * @param deviceFilter
	 *          The filter to add
	 * @return true if the filter was successfully added to the proactive command.
	 */
	public boolean addDeviceFilter(DeviceFilter deviceFilter) {
		return addSimpleTlv("Service Search", deviceFilter);
	}

	/**
	 * @return the Device Filter associated with this command or null if one
	 *         doesn't exist.
	 */
	public DeviceFilter getDeviceFilter() {
		return (DeviceFilter) find("Device Filter");
	}

	/**
	 * Adds a Text Attribute to this command. The Text Attribute provides
	 * formatting information about the text in an Alpha Identifier.
	 * 
	 * @param textAttribute
	 *          The TextAttribute instance that is to be added to this command.
	 * @return true if the TextAttribute was successfully added to the proactive
	 *         command and false otherwise. False is also returned when an
	 *         Alpha Identifier does NOT exist in the proactive command.
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// A text attribute is refused unless an alpha identifier is already present, so an alpha
		// identifier must be added first.
		if (getAlphaIdentifier() == null)
			return false;

		// Placed after the service search item and any device filter.
		return addSimpleTlv("Service Search", new String[] { "Device Filter" }, textAttribute);
	}

	/**
	 * @return the TextAttribute associated with this command, or
	 *         <code>null</code> if no TextAttribute exists.
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute) find("Text Attribute");
	}

	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
		// Placed after the service search item and after any device filter or text attribute.
		return addSimpleTlv("Service Search", new String[] { "Device Filter", "Text Attribute" }, frameIdentifier);
	}

	/**
	 * @return the FrameIdentifier associated with this command, or
	 *         <code>null</code> if no FrameIdentifier exists.
	 */
	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find("Frame identifier");
	}
}
