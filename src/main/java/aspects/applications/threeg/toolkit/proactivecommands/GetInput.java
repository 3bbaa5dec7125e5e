package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.DefaultText;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ResponseLength;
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
 * Implementation of the proactive command GET INPUT.
 */
public class GetInput extends ProactiveCommand {

	static final long serialVersionUID = 4173212316787358457L;

	/** Template Name */
	public static final String TLV_NAME = "Get Input";

	/** Type of command */
	public static final int CMD_TYPE = 0x23;

	/** Static template */
	private static ProactiveCommand.ProactiveCommandTemplate template;
	
	/**
	 * Return the static template
	 * 
	 * @return DataTemplate
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		// All GetInput instances share the one template built by getStaticTemplate.
		return getStaticTemplate();
	}
	
	/**
	 * Create or return the static template
	 * 
	 * @return DataTemplate
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		// Synchronized so that only one template is built; Text String and Response Length are the
		// two mandatory items added to the base template.
		if(template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();
			template.addDataItem(new aspects.applications.threeg.toolkit.simple_tlvs.TextString());
			template.addDataItem(new aspects.applications.threeg.toolkit.simple_tlvs.ResponseLength());
		}
		return template;
	}
	
	/**
	 * Г── Get Input (D)
	 * Г───┼── Command Details (M)
	 * Г───┼── Device Identities (M)
	 * └───┼── Text String (M)
	 * Г───┼── Response Length (M)
	 *     ├── Default Text (O)
	 *     ├── Icon Identifier (O)
	 *     ├── Text Attribute (O)
	 *     └── Frame Identifier (O) 
	 */	
	public GetInput() {
		super(TLV_NAME);
		
		initialise();
	}
	
	/**
	 * minLen and maxLen are passed to Response Length without any range or order check here.
	 */
	public GetInput(String textString, int minLen, int maxLen) {
		this();
		
		getTextString().setTextString(textString);
		getResponseLength().setMinimum(minLen);
		getResponseLength().setMaximum(maxLen);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		setTypeOfCommand(CMD_TYPE);
		
		setSource(0x81);
		setDestination(0x82);
		
		// Defaults are digits only, echoed input and unpacked format, i.e. bits 0, 2 and 3
		// cleared.
		digitsOnly();
		echo();
		unpacked();
	}

	/** 
	 * Create the command qualifier for this proactive command
	 */
	@Override
	public DataItem createCommandQualifier() {
		// Item order must match the setter masks: 0x01 keys, 0x02 alphabet, 0x04 disguise, 0x08
		// packed, three RFU bits, then 0x80 help.
		ReverseBitItemTemplate byt = new ReverseBitItemTemplate();
		
		// 0=digits only
		byt.addBitItem(
				new BitDI("Keys", new BooleanEnumCoding("Alphabet Set","Digits (0-9, *, # and +) only")));
		// defaultAlphabet=0
		byt.addBitItem(
				new BitDI("Default Alphabet", new BooleanEnumCoding("UCS2 Alphabet","SMS Default Alphabet")));
		// 0=display input
		byt.addBitItem(
				new BitDI("Disguise displayed input", BooleanEnumCoding.YES_NO));
		// 0=not packed
		byt.addBitItem(
				new BitDI("Input in SMS packed format", BooleanEnumCoding.YES_NO));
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
		// A single Text String is the response for every qualifier.
		return new DataItem[]{
				new aspects.applications.threeg.toolkit.simple_tlvs.TextString()};
	}	

	/** Clears bit 1 of the command qualifier, so that user input consists of digits only (0 to 9, *, # and +) */
	public void digitsOnly() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Clearing with 0xFE also drops any bits above the low byte, e.g. 0x181 becomes 0x80.
		tmp &= 0xFE;
		getCommandDetails().setCommandQualifier(tmp);		
	}
	
	/** Returns true if bit 1 of the command qualifier is 0, i.e. user input consists of digits only */
	public boolean isDigitsOnly() {
		int tmp = getCommandDetails().getCommandQualifier();
		// The result equals 0xFE only if bit 0 is clear and nothing is set above bit 7, e.g. 0x82
		// gives 0xFE (true) and 0x83 gives 0xFF (false).
		tmp |= 0xFE;
		if(tmp != 0xFE) {
			return false;
		}
		return true;
	}	
		
	/** Sets bit 1 and clears bit 2 of the command qualifier, so that the SMS default alphabet is used */	
	public void defaultAlphabet() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Sets bit 0 then clears bit 1, e.g. 0x03 stays 0x03 after the OR and becomes 0x01 after
		// the mask.
		tmp |= 0x01;
		tmp &= 0xFD;
		getCommandDetails().setCommandQualifier(tmp);		
	}
		
	/** Returns true if the command qualifier selects the SMS default alphabet */			
	public boolean isDefaultAlphabet() {
		int tmp = getCommandDetails().getCommandQualifier();
		// The low two bits must be 01 for the default alphabet; 11 means UCS2.
		tmp = ((byte)tmp) & 0x03;
		if(tmp != 0x01) {
			return false;
		}		
		return true;
	}
	
	/** Sets bits 1 and 2 of the command qualifier, so that the UCS2 alphabet is used */	
	public void ucs2Alphabet() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Sets both low bits at once, so calling this after digitsOnly switches to the UCS2
		// alphabet.
		tmp |= 0x03;
		getCommandDetails().setCommandQualifier(tmp);		
	}
	
	/** Returns true if the command qualifier selects the UCS2 alphabet */		
	public boolean isUcs2Alphabet() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp = ((byte)tmp) & 0x03;
		if(tmp != 0x03) {
			return false;
		}		
		return true;
	}
		
	/** Clears bit 3 of the command qualifier, so that the entered keys are echoed on the screen. */	
	public void echo() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Clears only bit 2, e.g. 0x0C becomes 0x08.
		tmp &= 0xFB;
		getCommandDetails().setCommandQualifier(tmp);		
	}
	
	/** Returns true if bit 3 of the command qualifier is 0, i.e. the entered keys are echoed. */		
	public boolean isEcho() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Same check as isDigitsOnly for bit 2: the OR gives 0xFB only if bit 2 is clear and the
		// value fits in a byte.
		tmp |= 0xFB;
		if(tmp != 0xFB) {
			return false;
		}		
		return true;
	}	
		
	/** Sets bit 3 of the command qualifier, so that the entered keys are disguised on the screen. */	
	public void noEcho() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp |= 0x04;
		getCommandDetails().setCommandQualifier(tmp);		
	}	
		
	/** Returns true if bit 3 of the command qualifier is 1, i.e. the entered keys are not echoed. */	
	public boolean isNoEcho() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Non-zero only when bit 2 is set, e.g. 0x05 gives 0x04 (true).
		tmp &= 0x04;
		if(tmp != 0x04) {
			return false;
		}		
		return true;
	}	

	/** Sets bit 4 of the command qualifier, so that the user input is in SMS packed format */
	public void packed() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp |= 0x08;
		getCommandDetails().setCommandQualifier(tmp);		
	}	

	/** Returns true if bit 4 of the command qualifier is 1, i.e. the user input is packed */	
	public boolean isPacked() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp &= 0x08;
		if(tmp != 0x08) {
			return false;
		}		
		return true;
	}

	/** Clears bit 4 of the command qualifier, so that the user input is unpacked */	
	public void unpacked() {
		int tmp = getCommandDetails().getCommandQualifier();
		// Clears only bit 3, e.g. 0x0F becomes 0x07.
		tmp &= 0xF7;
		getCommandDetails().setCommandQualifier(tmp);		
	}

	/** Returns true if bit 4 of the command qualifier is 0, i.e. the user input is unpacked */	
	public boolean isUnpacked() {
		int tmp = getCommandDetails().getCommandQualifier();
		// The result is 0xF7 only if bit 3 is clear, e.g. 0x07 gives 0xF7 (true) and 0x0F gives
		// 0xFF (false).
		tmp |= 0xF7;
		if(tmp != 0xF7) {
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
			// Masking with 0x7F also drops any bits above the low byte.
			tmp &= 0x7F;
		}
		getCommandDetails().setCommandQualifier(tmp);
	}
	
	/** Returns true if the help information available flag is set */		
	public boolean isHelpInformationAvailable() {
		int tmp = getCommandDetails().getCommandQualifier();
		tmp = ((byte)tmp) & 0x80;
		if(tmp != 0x80) {
			return false;
		}		
		return true;
	}			

	/**
	 * @return TextString
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.TextString getTextString() {
		return (TextString)find("Text string");
	}

	/**
	 * @return TextString
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.TextString textString() {
		return getTextString();
	}

	/** Add a default text string */
	public aspects.applications.threeg.toolkit.simple_tlvs.DefaultText addDefaultText(String textString) {
		DefaultText defText = new DefaultText();
		defText.setTextString(textString);
		
		// Default Text goes directly after Response length. The boolean result is ignored, so the
		// return value comes from a fresh lookup.
		addSimpleTlv(
				"Response length",
				defText);		

		// This may be null if the item was not added.
		return getDefaultText();
	}
	
	/**
	 * @return DefaultText
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.DefaultText getDefaultText() {
		return (DefaultText)find("Default Text");
	}
	
	/**
	 * @return DefaultText
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.DefaultText defaultText() {
		return getDefaultText();
	}	
	
	/**
	 * @return ResponseLength
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.ResponseLength getResponseLength() {
		return (ResponseLength)find("Response length");
	}

	/**
	 * @return ResponseLength
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.ResponseLength responseLength() {
		return getResponseLength();
	}


	/** 
	 * Add an Icon Identifier.
	 * 
	 * @param id
	 * @return boolean
	 */
	public boolean addIconIdentifier(
			aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier id) {
		// Optional items keep the order Default Text, Icon Identifier, Text Attribute, Frame
		// Identifier; each add lists the items that may come before it.
		return addSimpleTlv(
				"Response length",
				new String[]{
					"Default Text"},
				id);
	}
	
	/**
	 * @return IconIdentifier
	 */
	public aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier getIconIdentifier() {
		return (IconIdentifier)find("Icon Identifier");
	}

	/**
	 * @return string
	 */
	@Override
	public String getDisplayTextString() {
		return getTextString().getTextString();
	}	
	
	/** Add a text attribute.
	 * 
	 *  @param id
	 *  @return boolean
	 */
	public boolean addTextAttribute(
			aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute id) {
		return addSimpleTlv(
				"Response length",
				new String[]{
					"Default Text",
					"Icon Identifier"},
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
		// Frame Identifier is last, after all three other optional items.
		return addSimpleTlv(
				"Response length",
				new String[]{
					"Default Text",
					"Icon Identifier",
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
