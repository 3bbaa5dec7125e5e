package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.USSDString;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * A proactive command to send a USSD string.
 */

public class SendUSSD extends ProactiveCommand {

	static final long serialVersionUID = -5159087060723449939L;
	public static final String TLV_NAME = "Send USSD";

	public static final int CMD_TYPE = 0x12;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * The template is built once on first use and shared by all instances; synchronized keeps
	 * concurrent first callers from building two.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
	    if (template == null) {
	      template = new ProactiveCommandTemplate();
	      template.addDataItem(new USSDString());
	    }
	    return template;
	}
	private static ProactiveCommandTemplate template = null;
	
	public SendUSSD() {
		super(TLV_NAME);
		initialise();
	}

	/**
	 * Constructor which sets the UssdString from the given string.
	 * 
	 * @param tempSsString
	 *          A string from which the Ussd string is to be read.
	 */
	public SendUSSD(String tempSsString) {
		this();
		// Relies on the shared template giving every new command a USSD string item, so
		// ussdString() is not null here.
		ussdString().setUSSDString(tempSsString);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);
		// Only the destination is set; the source stays as the base initialisation left it.
		setDestination(131);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The terminal response for this command carries one text string, whatever the qualifier.
		return new DataItem[] { new TextString() };
	}

	/**
	 * Adds an alpha id with the given title
	 * 
	 * @param title
	 *          The title
	 */
	public boolean addAlphaID(String title) {
		return addSimpleTlv("Device identities", new AlphaIdentifier(title));
	}

	public AlphaIdentifier alphaIdentifier() {
		return getAlphaIdentifier();
	}

	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	@Override
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	public USSDString getUssdString() {
		return (USSDString) find("USSD String");
	}

	public USSDString ussdString() {
		return getUssdString();
	}

	/**
	 * Adds an Icon Identifier to this command. The Icon Identifer provides
	 * information on an icon.
	 * 
	 * @param icon
	 *          The IconIdentifier instance that is to be added to this command.
	 * @return true if the IconIdentifer was successfully added to the proactive
	 *         command, false otherwise.
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// The icon identifier goes straight after the USSD string.
		return addSimpleTlv("USSD String", icon);
	}

	/**
	 * Adds a Text Attribute to this command. The Text Attribute provides
	 * formatting information about the text in an Alpha Identifier.
	 * 
	 * @param textAttribute
	 *          The TextAttribute instance that is to be added to this command.
	 * @return true if the TextAttribute was successfully added to the proactive
	 *         command.
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// Anchored after an alpha identifier or the USSD string, and after any icon identifier
		// already there.
		return addSimpleTlv(new String[] {"Alpha identifier", "USSD String"}, new String[] {"Icon Identifier"}, textAttribute);
	}

	/**
	 * @return the TextAttribute associated with this command, or <code>null</code>
	 *         if no TextAttribute exists.
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute) find("Text Attribute");
	}

	/**
	 * Adds a Frame Identifier to this command. The Frame Identifer is a lot like
	 * an Icon Identifer only it allows the use of multiple icons and therefore
	 * provides a means of animation.
	 * 
	 * @param frameIdentifier
	 *          The FrameIdentifier instance that is to be added to this command.
	 * @return true if the FrameIdentifer was successfully added to the proactive
	 *         command.
	 */
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
		// After the USSD string and any icon identifier or text attribute, so the frame identifier
		// ends up last of these.
		return addSimpleTlv("USSD String", new String[] { "Icon Identifier" , "Text Attribute"}, frameIdentifier);
	}

	/**
	 * @return the FrameIdentifier associated with this command, or
	 *         <code>null</code> if no FrameIdentifier exists.
	 */
	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find("Frame identifier");
	}
}
