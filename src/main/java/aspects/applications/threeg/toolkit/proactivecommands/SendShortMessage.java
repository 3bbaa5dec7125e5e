package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.SMSTPDU;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * A proactive command to send a short message.
 */

public class SendShortMessage extends ProactiveCommand {

	static final long serialVersionUID = -5836823479797613387L;
	public static final String TLV_NAME = "Send Short Message";

	public static final int CMD_TYPE = 0x13;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * The template is built once on first use and shared by every instance of this class, so it
	 * must not be changed per command; synchronized keeps two first callers from each building
	 * one.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
	    if (template == null) {
	      template = new ProactiveCommandTemplate();
	      template.addDataItem(new SMSTPDU());
	    }
	    return template;
	}
	private static ProactiveCommandTemplate template = null;
	
	public SendShortMessage() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Runs after the base initialisation so the command details it reads already exist; new
		// commands therefore start with the packing bit cleared.
		noPacking();
		setTypeOfCommand(CMD_TYPE);
		// Source 129 and destination 131 are written into the device identities of every new
		// command.
		setSource(129);
		setDestination(131);
	}

	/**
	 * Adds a SMS TPDU to this command.
	 * 
	 * @param newTpdu
	 *          The TPDU to be added.
	 * @return true if the TPDU was successfully added.
	 */
	public boolean setTPDU(SMSTPDU newTpdu) {
		// Places the TPDU after "Device identities", skipping past an alpha identifier or address
		// already there, so the TPDU follows them.
		return addSimpleTlv("Device identities", new String[] {"Alpha identifier", "Address"}, newTpdu);
	}

	/**
	 * Gets the TPDU that is attached to this command.
	 * 
	 * @return The TPDU that is attched to this command or <code>null</code> if
	 *         this command doesn't have a TPDU in it.
	 */
	public SMSTPDU getTpdu() {
		return (SMSTPDU) find("SMS TPDU");
	}

	/**
	 * Alias of getTpdu();
	 * 
	 * @return see getTpdu();
	 * @see aspects.applications.threeg.toolkit.proactivecommands.SendShortMessage#getTpdu()
	 */
	public SMSTPDU tpdu() {
		return getTpdu();
	}
	
	/**
	 * Adds an Alpha Identifer to this command.
	 * 
	 * @param title
	 *          The Alpha Identifier to be set.
	 * @return true if the alpha identifer was successfully added
	 */
	public boolean addAlphaID(String title) {
		AlphaIdentifier alphaID = new AlphaIdentifier();
		alphaID.setAlphaID(title);
		return addSimpleTlv("Device identities", alphaID);
	}

	/**
	 * Gets the AlphaIdentifier, returns null if it doesn't exist in the command.
	 * 
	 * @return AlphaIdentifier data item containing the Alpha Identifier
	 */
	public AlphaIdentifier alphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	/**
	 * Adds an empty address.
	 */
	public boolean addAddress() {
		return addAddress(null);
	}

	/**
	 * Adds the given address to this command. If the number is null then an empty
	 * address is added.
	 */
	public boolean addAddress(String number) {
		Address address = new Address();
		if (number != null) {
			address.setNumber(number);
		}
		// The address goes after "Device identities" and after any alpha identifier, keeping the
		// alpha identifier ahead of it.
		return addSimpleTlv("Device identities", new String[] {"Alpha identifier"}, address);
	}

	/**
	 * @return the address associated with this command or <code>null</code> if
	 *         one doesn't exist.
	 */
	public Address getAddress() {
		return (Address) find("Address");
	}

	/**
	 * Alias of getAddress();
	 * 
	 * @return see getAddress();
	 * @see aspects.applications.threeg.toolkit.proactivecommands.SendShortMessage#getAddress()
	 */
	public Address address() {
		return getAddress();
	}

	/**
	 * Informs the terminal that it must not implement any SMS packing.
	 */
	public void noPacking() {
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
	
		// Clears only bit 0 of the qualifier and leaves the seven RFU bits as they were; for
		// example 0x81 becomes 0x80.
		tempCmdQualifier &= ~(0x01);  //bitwise AND bit 1 is set to 0.
		setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * States whether the packing is required or not
	 * 
	 * @return boolean with true set if no packing is required
	 */
	public boolean isNoPacking() {
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
		// Casting to byte sign-extends, and OR with 0xfffffffe sets every bit except bit 0, so
		// this holds only when bit 0 is 0; for example 0x80 gives true and 0x81 gives false.
		if (((byte)tempCmdQualifier | 0xfffffffe) == 0xfffffffe) {
	
			return true;
		}
		return false;
	}

	/**
	 * Informs the terminal that it must implement SMS packing.
	 */
	public void smsPacking() {
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
	
		// Sets only bit 0 and keeps the RFU bits; for example 0x80 becomes 0x81.
		tempCmdQualifier |=  0x01; //bitwise OR bit 1 is set to 1
		setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * States whether the packing is required or not
	 * 
	 * @return boolean with true set if packing is required
	 */
	public boolean isSMSPacking() {
		CommandDetails cmdDetails = (CommandDetails) find("Command details");
		int tempCmdQualifier = cmdDetails.getCommandQualifier();
		// True only when bit 0 is set; the other bits are ignored, so 0xFF also counts as packing.
		if (((byte)tempCmdQualifier & 0x01) ==  0x01) {
	
			return true;
		}
		return false;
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
		// The icon goes straight after the TPDU.
		return addSimpleTlv("SMS TPDU", icon);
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
		// Anchored after an alpha identifier or the TPDU, and after any icon identifier already
		// placed there.
		return addSimpleTlv(new String[] {"Alpha identifier", "SMS TPDU"}, new String[] {"Icon Identifier"}, textAttribute);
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
		// Placed after the TPDU and after any icon identifier or text attribute, so the frame
		// identifier comes last of these.
		return addSimpleTlv("SMS TPDU", new String[] { "Icon Identifier", "Text Attribute" }, frameIdentifier);
	}

	/**
	 * @return the FrameIdentifier associated with this command, or
	 *         <code>null</code> if no FrameIdentifier exists.
	 */
	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find("Frame identifier");
	}

	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	@Override
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find("Alpha identifier");
	}

	@Override
	public DataItem createCommandQualifier() {

		// Bit items are added lowest bit first in a reverse template: bit 0 is the packing flag
		// that the methods above test, and the seven bits above it are RFU.
		ReverseBitItemTemplate tempTemplate = new ReverseBitItemTemplate();

		tempTemplate.addBitItem(new BitDI("SMS Packing", new BooleanEnumCoding("SMS packing by the ME required","packing not required")));
		tempTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));

		return new BitContainer("Command qualifier", tempTemplate);
	}
}
