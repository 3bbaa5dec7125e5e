package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.DefaultText;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ResponseLength;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
 * Get Input.
 * 
 * 
 */
public class GetInput extends ProactiveCommand {

	static final long serialVersionUID = -2008466198718943842L;

	/*
	 * Class design notes: Constructors: GetInput(); GetInput(String text, int
	 * minimum, int maximum); GetInput(TLVMap map);
	 * 
	 * DataTemplate: - Get Input (getStaticTemplate) 1. Command Qualifier 2.
	 * Command Details 3. Device Identities 4. Text String* 5. Response length*
	 * contains: public GetInput(); public GetInput(String text, int minimum, int
	 * maximum); public GetInput(TLVMap map);
	 * 
	 * TerminalResponse: contains: public DataItem[]
	 * createTerminalResponseDIs(int commandQualifier); - <fixed> 1. Command
	 * details 2. Device Identities 3. Result 4. Text String
	 * 
	 * Special methods contained: public void digitsOnly(); public boolean
	 * isDigitsOnly(); public void defaultAlphabet(); public boolean
	 * isDefaultAlphabet(); public void ucs2Alphabet(); public boolean
	 * isUcs2Alphabet(); public void echo(); public boolean isEcho(); public void
	 * noEcho(); public boolean isNoEcho(); public void packed(); public boolean
	 * isPacked(); public void unpacked(); public boolean isUnpacked(); public
	 * void helpInformationAvailable(boolean help); public boolean
	 * isHelpInformationAvailable();
	 * 
	 * public TextString getTextString(); public TextString textString(); public
	 * DefaultText getDefaultText(); public DefaultText defaultText(); public
	 * DefaultText addDefaultText(String s); public ResponseLength
	 * getResponseLength(); public ResponseLength responseLength();
	 */

	public static final String TLV_NAME = "Get Input";

	/**
	 * Type-of-command value written into Command Details by initialiseImpl; it identifies this
	 * proactive command.
	 */
	public static final int CMD_TYPE = 0x23;

	private static ProactiveCommandTemplate template = null;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * One template is shared by every GetInput; it is built lazily on first use, and the
	 * synchronized method keeps two threads from building it twice. It adds Text String and
	 * Response length after the ProactiveCommandTemplate entries.
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new TextString());
			template.addDataItem(new ResponseLength());
		}
		return template;
	}

	public GetInput() {
		super(TLV_NAME);
		initialise();
	}

	/**
	 * The text and both lengths are written after this() so that the template items already exist
	 * for getTextString and getResponseLength to find.
	 */
	public GetInput(String text, int minimum, int maximum) {
		this();
		getTextString().setTextString(text);
		getResponseLength().setMinimum(minimum);
		getResponseLength().setMaximum(maximum);
	}

	/**
	 * setMap runs after initialise, so values in the map replace the defaults set there.
	 */
	public GetInput(TLVMap tlvMap) {
		this();
		setMap(tlvMap);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();

		// The byte values used for source and destination are negative because they are given as
		// signed bytes: -127 is 0x81 and -126 is 0x82.
		setTypeOfCommand(CMD_TYPE);
		// UICC
		setSource(-127);
		// terminal
		setDestination(-126);

		// Defaults are digits only, echo and unpacked, which clear bits 1, 3 and 4; all other
		// qualifier bits are left as they were.
		this.digitsOnly();
		this.echo();
		this.unpacked();

	}

	/**
	 * Bits are added from b1 upward: Keys, alphabet, disguise, packed, three RFU bits and help,
	 * making eight bits in total.
	 */
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem(new BitDI("Keys", new BooleanEnumCoding(
				"Alphabet Set", "Digits (0-9, *, # and +) only")));
		template.addBitItem(new BitDI("Default Alphabet", new BooleanEnumCoding(
				"UCS2 Alphabet", "SMS Default Alphabet")));
		template.addBitItem(new BitDI("Disguise displayed input",
				BooleanEnumCoding.YES_NO));
		template.addBitItem(new BitDI("Input in SMS packed format",
				BooleanEnumCoding.YES_NO));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 3));
		template.addBitItem(new BitDI("Help Information Available",
				BooleanEnumCoding.YES_NO));
		return new BitContainer("Command qualifier", template);
	}

	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		return new DataItem[] { new TextString() };
	}

	/*
	 * ***********************************************************************
	 * 
	 * Special methods for dealing with separate bits in the command qualifier
	 * 
	 * ***********************************************************************
	 */

	// bit 1 (0x1) : Alphabet set
	public void digitsOnly() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b1: 0: Digits only
		tempCmdQualifier &= 0xFE;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isDigitsOnly() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b1: 0: Digits only
		if ((tempCmdQualifier | 0xFE) == 0xFE) {
			return true;
		}
		return false;
	}

	// bit 2 (0x2) : Character set
	public void defaultAlphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b2: 01: SMS Default Alphabet
		tempCmdQualifier |= 0x01;
		tempCmdQualifier &= 0xFD;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isDefaultAlphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b2: 01: SMS Default Alphabet
		if ((byte) (tempCmdQualifier & 0x03) == 0x01) {
			return true;
		}
		return false;
	}

	public void ucs2Alphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b2: 11: UCS2
		tempCmdQualifier |= 0x03;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isUcs2Alphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b2: 11: UCS2
		return (((byte) (tempCmdQualifier & 0x03)) == 0x03);
	}

	// bit 3 (0x4) : User Input
	public void echo() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b3: 0: Echo user input
		tempCmdQualifier &= 0xFB;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isEcho() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b3: 0: Echo user input
		if ((tempCmdQualifier | 0xFB) == 0xFB) {
			return true;
		}
		return false;
	}

	public void noEcho() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b3: 1: Don't echo user input
		tempCmdQualifier |= 0x04;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isNoEcho() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x04) == 0x04) {
			return true;
		}
		return false;
	}

	// bit 4 (0x8) : User input format
	public void packed() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b4: 1: SMS Packed format
		tempCmdQualifier |= 0x08;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isPacked() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b4: 1: SMS Packed format
		if ((tempCmdQualifier & 0x08) == 0x08) {
			return true;
		}
		return false;
	}

	public void unpacked() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b4: 0: SMS Unpacked format
		tempCmdQualifier &= 0xF7;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isUnpacked() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b4: 0: SMS Unpacked format
		if ((tempCmdQualifier | 0xF7) == 0xF7) {
			return true;
		}
		return false;
	}

	// bit 8 (0x80) : Help Information
	public void helpInformationAvailable(boolean helpInfoFlag) {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if (helpInfoFlag) {
			// available
			tempCmdQualifier |= 0x80;
		} else {
			// not availabe
			tempCmdQualifier &= 0x7F;
		}
		getCommandDetails().setCommandQualifier(tempCmdQualifier);

	}

	public boolean isHelpInformationAvailable() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b8: 1: available
		if (((byte) tempCmdQualifier & ~0x7F) == -128) {
			return true;
		}
		return false;
	}

	/*
	 * ***********************************************************************
	 * 
	 * Methods for managing the DataItems
	 * 
	 * ***********************************************************************
	 */

	public TextString getTextString() {
		return (TextString) find("Text string");
	}

	public TextString textString() {
		return getTextString();
	}

	/**
	 * DefaultText is inserted by addSimpleTlv relative to the Response length entry. The result
	 * comes from find, not from the new object, so it is whatever "Default Text" resolves to in
	 * this command.
	 */
	public DefaultText addDefaultText(String s) {
		DefaultText defaultText = new DefaultText();
		defaultText.setTextString(s);
		addSimpleTlv("Response length", defaultText);

		// Return pointer to this DefaultText item which is contained within this
		// GetInput item
		return getDefaultText();
	}

	public DefaultText getDefaultText() {
		return (DefaultText) find("Default Text");
	}

	public DefaultText defaultText() {
		return getDefaultText();
	}

	// should always return a result since there is a mandatory template entry
	public ResponseLength getResponseLength() {
		return (ResponseLength) find("Response length");
	}

	public ResponseLength responseLength() {
		return getResponseLength();
	}

	public boolean addIconIdentifier(IconIdentifier icon) {
		// The neighbours list tells addSimpleTlv that the icon may sit after Default Text when
		// that item is present.
		String neighbours[] = { "Default Text" };
		return addSimpleTlv("Response length", neighbours, icon);
	}

	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	public String getDisplayTextString() {
		return (getTextString().getTextString());
	}

	public boolean addTextAttribute(TextAttribute textAttribute) {
		// Text Attribute is placed relative to Response length, with Default Text and Icon
		// Identifier given as the entries it may follow.
		String neighbours[] = { "Default Text", "Icon Identifier" };
		return addSimpleTlv("Response length", neighbours, textAttribute);
	}

	public TextAttribute getTextAttribute() {
		return (TextAttribute) find("Text Attribute");
	}
}
