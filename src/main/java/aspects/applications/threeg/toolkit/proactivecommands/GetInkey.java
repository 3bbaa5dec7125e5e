package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Implementation of the Get Inkey proactive command.
 */
public class GetInkey extends ProactiveCommand {

	static final long serialVersionUID = 1020936001616351506L;

	/** Template name */
	public static final String TLV_NAME = "Get Inkey";	

	/** Command type */
	public static final int CMD_TYPE = 0x22;
	
	/** Static template */
	private static ProactiveCommand.ProactiveCommandTemplate template;
	
	/**
	 * Return the static template
	 * 
	 * @return DataTemplate
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		// Every GetInkey shares the one template built by getStaticTemplate, so changes to it
		// affect all instances.
		return getStaticTemplate();
	}
	
	/**
	 * Create or return the static template
	 * 
	 * @return DataTemplate
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		// Synchronized so that concurrent first calls build only one template; Text String is the
		// only item added on top of the base command template.
		if(template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();
			template.addDataItem(new aspects.applications.threeg.toolkit.simple_tlvs.TextString());
		}
		return template;
	}	
	
	/**
	 * Г── Get Inkey (D)
	 * Г───┼── Command Details (M)
	 * Г───┼── Device Identities (M)
	 * └───┼── Text String (M)
	 *     ├── Icon Identifier (O)
	 *     ├── Duration (O)
	 *     ├── Text Attribute (O)
	 *     └── Frame Identifier (O)  
	 */	
	public GetInkey() {
		super(TLV_NAME);
		
		initialise();
	}
	
	public GetInkey(String textString) {
		// The no-argument constructor must run first so that the Text String item exists before it
		// is looked up and filled.
		this();
		
		getTextString().setTextString(textString);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		setTypeOfCommand(CMD_TYPE);
		
		// Every new Get Inkey gets fixed device identities, source 0x81 and destination 0x82.
		setSource(0x81);
		setDestination(0x82);
		
		// Starts from digits-only input by clearing bit 0 of whatever qualifier the base
		// initialisation left.
		digitsOnly();
	}

	/**
	 * @return TextString
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.TextString getTextString() {
		return (TextString)find("Text string");
	}

	/** 
	 * Create the command qualifier for this proactive command
	 */
	@Override
	public DataItem createCommandQualifier() {
		// Items are added in the order the setter masks assume: the first pairs with 0x01, the
		// next three with 0x02, 0x04 and 0x08, and the last with 0x80.
		ReverseBitItemTemplate byt = new ReverseBitItemTemplate();
		
		// 0=digits only
		byt.addBitItem(
				new BitDI("Keys", new BooleanEnumCoding("Alphabet Set","Digits (0-9, *, # and +) only")));
		// defaultAlphabet=0
		byt.addBitItem(
				new BitDI("Default Alphabet", new BooleanEnumCoding("UCS2 Alphabet","SMS Default Alphabet")));
		// 0=standard response
		byt.addBitItem(
				new BitDI("Yes/No request", new BooleanEnumCoding("Yes/No response requested","Standard response requested")));
		// 0=don't request immediate digit response
		byt.addBitItem(
				new BitDI("Yes/No request", new BooleanEnumCoding("Immediate digit response requested","User response displayed for alteration/confirmation")));
		// Three RFU bits fill 0x10 to 0x40 so that the help flag lands on 0x80; the bit counts
		// must total eight.
		byt.addBitItem(
				new BitFieldDI("RFU", NumericCoding.HEX, 3));
		byt.addBitItem(
				new BitDI("Help Information Available", BooleanEnumCoding.YES_NO));		
		
		return new BitContainer("Command qualifier",byt);
	}

	/**
	 * Create the data items of the terminal response.
	 *    
	 * @param cmdQualifier
	 * @return DataItem[]
	 */
	@Override
	public DataItem[] createTerminalResponseDIs(int cmdQualifier) {
		// The response items are the same for every qualifier, so cmdQualifier is not used.
		return new DataItem[]{
				new aspects.applications.threeg.toolkit.simple_tlvs.TextString(),
				new aspects.applications.threeg.toolkit.simple_tlvs.Duration()};
	}
		
	/** Clears bit 1 of the command qualifier, so that user input consists of digits only (0 to 9, *, # and +) */
	public void digitsOnly() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Only bit 0 is cleared and the rest is kept, e.g. 0x83 becomes 0x82.
		tmp &= ~0x01;
		getCommandDetails().setCommandQualifier(tmp);		
	}
	
	public boolean isDigitsOnly() {
		// A Yes/No request takes precedence, so this reports false whenever bit 0x04 is set,
		// whatever bit 0 holds.
		if(isYesNoResponse()) {
			return false;
		}		
		int tmp = getCommandDetails().getCommandQualifier();
		// OR with every bit except bit 0 gives 0xFFFFFFFE only when bit 0 is clear, e.g. 0x82
		// gives 0xFFFFFFFE (true) and 0x83 gives 0xFFFFFFFF (false).
		tmp = (byte)tmp | 0xFFFFFFFE;
		if(tmp != 0xFFFFFFFE) {
			return false;
		}
		return true;
	}	
		
	/** Sets bit 1 and clears bit 2 of the command qualifier, so that the SMS default alphabet is used */	
	public void defaultAlphabet() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Sets bit 0 then clears bit 1, e.g. 0x02 becomes 0x03 and then 0x01; the 0xFD mask also
		// drops any bits above the low byte.
		tmp |= 0x01;
		tmp &= 0xFD;
		getCommandDetails().setCommandQualifier(tmp);		
	}
		
	/** Returns true if the text string used the Default Alphabet */
	public boolean isDefaultAlphabet() {
		if(isYesNoResponse()) {
			return false;
		}		
		int tmp = getCommandDetails().getCommandQualifier();
		// Only the low two bits matter: 01 is the default alphabet, 11 is UCS2, and a clear bit 0
		// means digits only.
		tmp = ((byte)tmp) & 0x03;
		if(tmp != 0x01) {
			return false;
		}		
		return true;
	}
	
	/** Sets bits 1 and 2 of the command qualifier, so that the UCS2 alphabet is used */	
	public void ucs2Alphabet() {
		int tmp = getCommandDetails().getCommandQualifier();
		// The Yes/No bit is left untouched, so if it is set isUcs2Alphabet still returns false.
		tmp |= 0x03;
		getCommandDetails().setCommandQualifier(tmp);		
	}
	
	/** Returns true if the text string used the UCS2 Alphabet */
	public boolean isUcs2Alphabet() {
		if(isYesNoResponse()) {
			return false;
		}		
		int tmp = getCommandDetails().getCommandQualifier();
		tmp = ((byte)tmp) & 0x03;
		if(tmp != 0x03) {
			return false;
		}		
		return true;
	}
		
	/** Sets bit 3 of the command qualifier, so that a Yes/No response is requested */						
	public void yesNoResponse() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp |= 0x04;
		getCommandDetails().setCommandQualifier(tmp);		
	}
	
	/** Returns true if the Inkey uses yes/no response */
	public boolean isYesNoResponse() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp = ((byte)tmp) & 0x04;
		if(tmp != 0x04) {
			return false;
		}		
		return true;
	}	
	
	
	/** Sets or clears the help information available flag, the most significant bit of the command qualifier */	
	public void helpInformationAvailable(boolean available) {
		int tmp = getCommandDetails().getCommandQualifier();
		if(available) {
			tmp |= 0x80;
		} else {
			// Masking with 0x7F also clears any bits above the low byte.
			tmp &= 0x7F;
		}
		getCommandDetails().setCommandQualifier(tmp);
	}
	
	/** Returns true if the Help Information available flag is set */
	public boolean isHelpInformationAvailable() {
		int tmp = getCommandDetails().getCommandQualifier();
		// The byte cast sign-extends, but the 0x80 mask keeps only bit 7, e.g. 0x80 becomes -128
		// and then 0x80 again.
		tmp = ((byte)tmp) & 0x80;
		if(tmp != 0x80) {
			return false;
		}		
		return true;
	}			
	
	/** Sets or clears bit 4 of the command qualifier, which requests an immediate digit response */	
	public void immediateDigitResponse(boolean response) {
		int tmp = getCommandDetails().getCommandQualifier();
		if(response) {
			tmp |= 0x08;
		} else {
			tmp &= 0xF7;
		}
		getCommandDetails().setCommandQualifier(tmp);		
	}
	
	/** Returns true if the immediate digit response is required */
	public boolean isImmediateDigitResponse() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp = ((byte)tmp) & 0x08;
		if(tmp != 0x08) {
			return false;
		}		
		return true;
	}	

	/**
	 * @return TextString
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.TextString textString() {
		return getTextString();
	}

	
	/**
	 * @return string
	 */
	@Override
	public String getDisplayTextString() {
		return getTextString().getTextString();
	}
		
	/** Add an icon identifier.
	 * 
	 *  @param id
	 *  @return boolean
	 */
	public boolean addIconIdentifier(
			aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier id) {
		// Icon Identifier is placed directly after Text string, the first optional position in the
		// structure above.
		return addSimpleTlv(
				"Text string",
				id);
	}
	
	/**
	 * @return IconIdentifier
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier getIconIdentifier() {
		return (IconIdentifier)find("Icon Identifier");		
	}
	
	/** Add a duration.
	 * 
	 *  @param id
	 *  @return boolean
	 */
	public boolean addDuration(
			aspects.applications.threeg.toolkit.simple_tlvs.Duration id) {
		// The names listed are the optional items that may come before a Duration, so the items
		// stay in the order shown in the constructor comment.
		return addSimpleTlv(
				"Text string",
				new String[]{
					"Icon Identifier"},
				id);
	}
	
	/**
	 * @return Duration
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.Duration getDuration() {
		return (Duration)find("Duration");		
	}	

	/** 
	 * Add a text attribute.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean addTextAttribute(
			aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute id) {
		// Text Attribute follows Text string, Icon Identifier and Duration.
		return addSimpleTlv(
				"Text string",
				new String[]{
					"Icon Identifier",
					"Duration"},
				id);
	}
	
	/**
	 * @return TextAttribute
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute getTextAttribute() {
		return (TextAttribute)find("Text Attribute");
	}

	/**
	 * Add a frame identifier.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean addFrameIdentifier(
			aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier id) {
		// Frame Identifier comes last, after every other optional item.
		return addSimpleTlv(
				"Text string",
				new String[]{
					"Icon Identifier",
					"Duration",
					"Text Attribute"},
				id);
	}		
	
	/**
	 * @return FrameIdentifier
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier)find("Frame identifier");
	}	
}
