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
import com.cytador.simulation.cdma.toolkit.simpletlvs.Duration;
import com.cytador.simulation.cdma.toolkit.simpletlvs.IconIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextAttribute;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TextString;

/**
 * This class represents the Proactive Command <i>Get Inkey</i>.
 */
public class GetInkey extends ProactiveCommand {

	private static final long serialVersionUID = -6632051981971469404L;

	public static final String TLV_NAME = "Get Inkey";
    public static final int CMD_TYPE = 0x22;

	/**
	 * Shared by every GetInkey instance and built only once, on first use.
	 */
	private static ProactiveCommandTemplate template;
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that concurrent first calls build a single template and add the Text String
	 * item to it only once.
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new TextString());
		}
		return template;
	}

	public GetInkey() {
		super(TLV_NAME);
		// initialise() leads to initialiseImpl(), which sets the command type, the device
		// identities and the qualifier defaults.
		initialise();
	}

	public GetInkey(String textString) {
		this();
		// Runs after this(), so the Text String item from the template already exists when its
		// text is set.
		getTextString().setTextString(textString);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// source: UICC, destination: terminal
		setSource(129);
		setDestination(130);
		// A new command starts with bit 0 of the qualifier cleared; the other bits are left as the
		// superclass set them.
		digitsOnly();
	}
	
	public TextString getTextString() {
		return (TextString)find("Text string");
	}
	
	@Override
	public DataItem createCommandQualifier() {
		// Bits are listed from bit 0 upward: bit 0 keys, bit 1 alphabet, bit 2 yes/no, bit 3
		// immediate digit, bits 4 to 6 RFU, bit 7 help.
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem(new BitDI("Keys", new BooleanEnumCoding("Alphabet Set", "Digits (0-9, *, # and +) only")));
		template.addBitItem(new BitDI("Default Alphabet", new BooleanEnumCoding("UCS2 Alphabet", "SMS Default Alphabet")));
		template.addBitItem(new BitDI("Yes/No request", new BooleanEnumCoding("Yes/No response requested", "Standard response requested")));
		template.addBitItem(new BitDI("Yes/No request", new BooleanEnumCoding("Immediate digit response requested", "User response displayed for alteration/confirmation")));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 3));
		template.addBitItem(new BitDI("Help Information Available", BooleanEnumCoding.YES_NO));
		return new BitContainer("Command qualifier", template);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The same two response items are built whatever the qualifier value is.
		return new DataItem[] {
				new TextString(),
				new Duration()
		};
	}

	/**
	 * Set the Key type of the command to <i>Digits (0-9, *, # and +) only</i> alphabet set.
	 */
	public void digitsOnly() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Clears bit 0 only, so every other qualifier bit keeps its value.
		tempCmdQualifier &= ~0x01;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the Key type is set to <i>Digits (0-9, *, # and +) only</i>.
	 * Always returns false if {@link #yesNoResponse()} has been called on this 
	 * Get Inkey instance.
	 */
	public boolean isDigitsOnly() {
		if (isYesNoResponse())
			return false;
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// After the byte cast, ORing with ~0x01 gives ~0x01 only when bit 0 is clear. For example,
		// 0x02 gives ...FE and returns true, while 0x03 gives -1 and returns false.
		if (((byte) tempCmdQualifier | ~0x01) == ~0x01)
			return true;
		else
			return false;
	}

	/**
	 * Set the Alphabet type to <i>SMS Default Alphabet</i>.
	 */
	public void defaultAlphabet() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Sets bit 0 and clears bit 1, so a qualifier of 0x06 becomes 0x05.
		tempCmdQualifier |= 0x01;
		tempCmdQualifier &= 0xfd;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}
	
	/**
	 * Returns true if the Alphabet type is set to <i>SMS Default Alphabet</i>.
	 * Always returns false if {@link #yesNoResponse()} has been called on this 
	 * Get Inkey instance.
	 */
	public boolean isDefaultAlphabet() {
		if (isYesNoResponse())
			return false;
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Both low bits are tested, so 0x01 returns true and 0x03 returns false.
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
		// Sets bits 0 and 1 together.
		tempCmdQualifier |= 0x03;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the Alphabet type is set to <i>UCS2 Alphabet</i>.
	 * Always returns false if {@link #yesNoResponse()} has been called on this 
	 * Get Inkey instance.
	 */
	public boolean isUcs2Alphabet() {
		if (isYesNoResponse())
			return false;
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x03) == 0x03)
			return true;
		else
			return false;
	}

	/**
	 * Set the 'Yes/No response requested' flag.
	 * @see #isYesNoResponse()
	 */
	public void yesNoResponse() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Only ever sets bit 2; no method in this class clears it, and while it is set the three
		// alphabet and key getters return false.
		tempCmdQualifier |= 0x04;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the 'Yes/No response requested' flag is set.
	 * @see #yesNoResponse()
	 */
	public boolean isYesNoResponse() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x04) == 0x04)
			return true;
		else
			return false;
	}

	/**
	 * Controls whether or not <i>Help Information</i>
	 * is available for this Get Inkey command.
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
	 * this Get Inkey command.
	 */
	public boolean isHelpInformationAvailable() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// The byte cast makes bit 7 the sign bit, so a masked 0x80 equals (byte) 0x80, which is
		// -128. For example, 0x85 returns true and 0x05 returns false.
		if (((byte) tempCmdQualifier & ~0x7f) == (byte) 0x80)
			return true;
		else
		return false;
	}	

	/**
	 * Controls whether or not immediate digit response to this Get Inkey command is supported.
	 * @param immediateDigit
	 */
	public void immediateDigitResponse(boolean immediateDigit) {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if (immediateDigit)
			tempCmdQualifier |= 0x08;
		else
			tempCmdQualifier &= 0xf7;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if an immediate digit response is required.
	 * "Immediate digit response requested" means:-<ul>
	 * <li>No text input is available.
	 * <li>A single response is requested.
	 * <li>The answer is automatically sent to the UICC
	 * when a single digit is pressed, without requiring
	 * an 'OK' or 'enter' response from the user.
	 */
	public boolean isImmediateDigitResponse() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ((tempCmdQualifier & 0x08) == 0x08)
			return true;
		else
			return false;
	}

	/**
	 * Get the Text String of this <i>Get Inkey</i>
	 * command. This implementation returns the
	 * {@link TextString} of this command.
	 */
	@Override
	public String getDisplayTextString() {
		return getTextString().getTextString();
	}

	/**
	 * Add an optional {@link IconIdentifier} to this Get Inkey command.
	 * @param icon
	 * @return	true if the {@link IconIdentifier} was added successfully,
	 * false otherwise.
	 */
	public boolean addIconIdentifier(IconIdentifier icon) {
		// Anchored on the Text string item; the result is exactly what addSimpleTlv reports.
		return addSimpleTlv("Text string", icon);
	}

	/**
	 * Returns the {@link IconIdentifier}, if present.
	 */
	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find("Icon Identifier");
	}

	/**
	 * Add an optional {@link Duration} to this Get Inkey command.
	 * @param duration
	 * @return	true if the {@link Duration} was added successfully,
	 * false otherwise.
	 */
	public boolean addDuration(Duration duration) {
		// Anchored on Text string, with Icon Identifier named as an item that may sit between
		// them.
		return addSimpleTlv("Text string", new String[] { "Icon Identifier" }, duration);
	}

	/**
	 * Returns the {@link Duration}, if present.
	 */
	public Duration getDuration() {
		return (Duration) find("Duration");
	}

	/**
	 * Add an optional {@link TextAttribute} to this Get Inkey command.
	 * @param textAttribute
	 * @return	true if the {@link TextAttribute} was added successfully,
	 * false otherwise.
	 */
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// Anchored on Text string, with Icon Identifier and Duration named as items that may come
		// before it.
		return addSimpleTlv(
				"Text string",
				new String[] { "Icon Identifier",
						"Duration" },
				textAttribute);
	}

	/**
	 * Returns the {@link TextAttribute}, if present.
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute)find("Text Attribute");
	} 
}
