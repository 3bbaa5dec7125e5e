package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DefaultText;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ResponseLength;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;

/**
 * This class represents the Proactive Command <i>Get Input</i>.
 */
public class GetInput extends ProactiveCommand {

	private static final long serialVersionUID = 7526520932444078358L;

	public static final String TLV_NAME = "Get Input";
    public static final int CMD_TYPE = 0x23;

	/**
	 * Shared by every GetInput instance and built only once, on first use.
	 */
	private static ProactiveCommandTemplate template;
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that concurrent first calls add Text String and Response Length to a single
	 * template only once.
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

	public GetInput(String textString, int min, int max) {
		this();
		getTextString().setTextString(textString);
		// min and max are passed on unchanged; this constructor does not check that min is no
		// greater than max.
		getResponseLength().setMinimum(min);
		getResponseLength().setMaximum(max);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// source: UICC, destination: terminal
		setSource(129);
		setDestination(130);
		// Defaults: bit 0 cleared for digits, bit 2 cleared for echo, and bit 3 cleared for
		// unpacked input.
		digitsOnly();
		echo();
		unpacked();
	}
	
	@Override
	public DataItem createCommandQualifier() {
		// Bits run from bit 0 upward: keys, alphabet, disguise input, packed, then three RFU bits,
		// then help in bit 7.
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem(new BitDI("Keys", new BooleanEnumCoding("Alphabet Set", "Digits (0-9, *, # and +) only")));
		template.addBitItem(new BitDI("Default Alphabet", new BooleanEnumCoding("UCS2 Alphabet", "SMS Default Alphabet")));
		template.addBitItem(new BitDI("Disguise displayed input", BooleanEnumCoding.YES_NO));
		template.addBitItem(new BitDI("Input in SMS packed format", BooleanEnumCoding.YES_NO));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 3));
		template.addBitItem(new BitDI("Help Information Available", BooleanEnumCoding.YES_NO));
		return new BitContainer("Command qualifier", template);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		return new DataItem[] {
				new TextString()
		};
	}

	/**
	 * Set the Key type of the command to <i>Digits (0-9, *, # and +) only</i> alphabet set.
	 */
	public void digitsOnly() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Clears bit 0 and also any bits above bit 7.
		tempCmdQualifier &= 0xfe;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the Key type is set to <i>Digits (0-9, *, # and +) only</i>.
	 */
	public boolean isDigitsOnly() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// The OR equals 0xfe only when bit 0 is clear and no bit above 7 is set. For example, 0x08
		// returns true and 0x09 returns false.
		if ((tempCmdQualifier | 0xfe) == 0xfe)
			return true;
		else
			return false;
	}

	/**
	 * Set the Alphabet type to <i>SMS Default Alphabet</i>.
	 */
	public void defaultAlphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier |= 0x01;
		// Sets bit 0 and clears bit 1, so 0x03 becomes 0x01.
		tempCmdQualifier &= 0xfd;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	/**
	 * Returns true if the Alphabet type is set to <i>SMS Default Alphabet</i>.
	 */
	public boolean isDefaultAlphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x03) == 0x01)
			return true;
		else
			return false;
	}
	
	/**
	 * Set the Alphabet type to <i>UCS2 Alphabet</i>.
	 */
	public void ucs2Alphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier |= 0x03;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the Alphabet type is set to <i>UCS2 Alphabet</i>.
	 */
	public boolean isUcs2Alphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x03) == 0x03)
			return true;
		else
			return false;
	}

	/**
	 * Clears the <i>Disguise displayed input</i> flag
	 * in the Command Qualifier, indicating that the user
	 * string should be displayed normally as it is entered.
	 */
	public void echo() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Clears bit 2 and leaves bits 0, 1 and 3 to 7 unchanged.
		tempCmdQualifier &= 0xfb;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
    /**
     * Returns true if the <i>Disguise Displayed Input</i> flag
     * in the Command Qualifier is clear, indicating that the user
     * entered String should be displayed normally as it is entered.
     */
    public boolean isEcho() {
    	int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    	// Equals 0xfb only when bit 2 is clear. For example, 0x08 returns true and 0x0C returns
    	// false.
    	if ((tempCmdQualifier | 0xfb) == 0xfb)
    		return true;
    	else
    		return false;
    }

	/**
	 * Sets the <i>Disguise displayed input</i> flag
	 * in the Command Qualifier, indicating that the mobile
	 * should avoid displaying the user string as the user
	 * enters it, for instance by displaying asterisks
	 * instead. 
	 */
	public void noEcho() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier |= 0x04;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	/**
	 * Returns true if the <i>Disguise Displayed Input</i> flag
	 * is set in the Command Qualifier.
	 */
	public boolean isNoEcho() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x04) == 0x04)
			return true;
		else
			return false;
	}

	/**
	 * Sets the <i>Input in SMS packed format</i> flag
	 * in the Command Qualifier.
	 */
	public void packed() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier |= 0x08;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	/**
	 * Returns true if the <i>Input in SMS packed format</i> flag
	 * is set in the Command Qualifier.
	 */
	public boolean isPacked() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x08) == 0x08)
			return true;
		else
			return false;
	}

	/**
	 * Clears the <i>Input in SMS packed format</i> flag
	 * in the Command Qualifier.
	 */
	public void unpacked() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Clears bit 3 and leaves the other low-byte bits unchanged.
		tempCmdQualifier &= 0xf7;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the <i>Input in SMS packed format</i> flag
	 * is clear in the Command Qualifier.
	 */
	public boolean isUnpacked() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Equals 0xf7 only when bit 3 is clear.
		if ((tempCmdQualifier | 0xf7) == 0xf7)
			return true;
		else
			return false;
	}

	/**
	 * Controls whether or not <i>Help Information</i>
	 * is available for this Get Input command.
	 * @see #isHelpInformationAvailable()
	 */
	public void helpInformationAvailable(boolean helpInfoFlag) {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if (helpInfoFlag)
			tempCmdQualifier |= 0x80;
		else
			tempCmdQualifier &= 0x7f;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if <i>Help Information</i> is available for
	 * this Get Input command.
	 */
	public boolean isHelpInformationAvailable() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// The same sign-bit test as in GetInkey: a masked 0x80 becomes -128 after the cast.
		if (((byte) tempCmdQualifier & ~0x7f) == (byte) 0x80)
			return true;
		else
			return false;
	}	

	/**
	 * Get a handle for the Text String object. 
	 * This is a convenience method, which retrieves
	 * the DataItem; it does not create it if it is
	 * not present.
	 * @return 	the DataItem representing the Text String.
	 */
	public TextString getTextString() {
		return (TextString) find("Text string");
	}

	/**
	 * Get a handle for the Text String object. 
	 * This is a convenience method, which retrieves
	 * the DataItem; it does not create it if it is
	 * not present.
	 * @return 	the DataItem representing the Text String.
	 */
	public TextString textString() {
		return getTextString();
	}
	
	/**
	 * Add a Default Text DataItem to this Get Input command.
	 * This is allowed if the Default Text DataItem is not
	 * already present, and if the Response Length DataItem is currently
	 * present. However, there is no strict enforcement of the
	 * telecom specifications.
	 * @param defaultText
	 * @return	the DataItem representing the Default Text String.
	 */
	public DefaultText addDefaultText(String defaultText) {
		DefaultText defText = new DefaultText();		
		defText.setTextString(defaultText);
		// The result of addSimpleTlv is ignored. The method returns whatever Default Text is
		// present afterwards, which may be one added earlier, or null.
		this.addSimpleTlv("Response length", defText);		
		return getDefaultText();
	}
	
	/**
	 * Get the Default Text String DataItem. This is a convenience
	 * method, which retrieves the DataItem; it does not create it
	 * if it is not already present.
	 */
	public DefaultText getDefaultText() {
		return (DefaultText) find("Default Text");
	}
	
	/**
	 * Get a handle to the Default Text String DataItem,
	 * if present. If not present, null is returned.
	 */
	public DefaultText defaultText() {
		return getDefaultText();
	}
	
	/**
	 * Get the Response Length DataItem.
	 */
	public ResponseLength getResponseLength() {
		return (ResponseLength) find("Response length");
	}
	
	public ResponseLength responseLength() {
		return getResponseLength();
	}

	/**
	 * Add an optional {@link IconIdentifier} to this Get Input command.
	 * @param icon
	 * @return	true if the {@link IconIdentifier} was added successfully,
	 * false otherwise.
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// Anchored on Response length, with Default Text named as an item that may come before it.
		return addSimpleTlv("Response length", 
				new String[] { "Default Text" }, 
				icon);
	}

	/**
	 * Returns the {@link IconIdentifier}, if present.
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	/**
	 * Get the Text String of this <i>Get Input</i>
	 * command. This implementation returns the
	 * {@link TextString} of this command.
	 */
	@Override
	public String getDisplayTextString() {
		return getTextString().getTextString();
	}

	/**
	 * Add an optional {@link TextAttribute} to this Get Input command.
	 * @param textAttribute
	 * @return	true if the {@link TextAttribute} was added successfully,
	 * false otherwise.
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// Anchored on Response length, with Default Text and Icon Identifier named as items that
		// may come before it.
		return addSimpleTlv(
				"Response length",
				new String[] { "Default Text",
						"Icon Identifier" },
				textAttribute);
	}

	/**
	 * Returns the {@link TextAttribute}, if present.
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute)find("Text Attribute");
	}
}
