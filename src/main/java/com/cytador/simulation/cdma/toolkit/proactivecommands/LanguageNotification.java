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
import com.cytador.simulation.cdma.toolkit.simpletlvs.Language;

/**
 * This class represents the Proactive Command <i>Language Notification</i>.
 */
public class LanguageNotification extends ProactiveCommand {

	private static final long serialVersionUID = 6860119840926781025L;

	public static final String TLV_NAME = "Language Notification";
	public static final int CMD_TYPE = 0x35;

	private static ProactiveCommandTemplate template;

	public LanguageNotification() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// destination: terminal
		setDestination(130);
	}
	
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private synchronized static DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}	
	
	@Override
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		// Bit 0 selects specific or non-specific; bits 1 to 7 are RFU.
		template.addBitItem(new BitDI("Language Notification", new BooleanEnumCoding("Specific", "Non-specific")));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
		return new BitContainer("Command qualifier", template);
	}

	/**
	 * Set this Language Notification command to be non-specific.
	 * This clears bit 0 of the <i>Command Qualifier</i> field.
	 */
	public void nonSpecific() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Clears bit 0 and also any bits above bit 7.
		tempCmdQualifier &= 0xfe;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the Language Notification command is
	 * non-specific, otherwise returns false (i.e. if it is
	 * specific).
	 * This returns the inverse of bit 0 of the <i>Command Qualifier</i>
	 * field.
	 */
	public boolean isNonSpecific() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return (tempCmdQualifier & 0x01) == 0;
	}

	/**
	 * Set this Language Notification command to be specific.
	 * This sets bit 0 of the <i>Command Qualifier</i> field.
	 */
	public void specific() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier |= 0x01;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	/**
	 * Returns true if the Language Notification command is
	 * specific, otherwise returns false (i.e. if it is
	 * a non-specific notification).
	 * This returns bit 0 of the <i>Command Qualifier</i> field.
	 */
	public boolean isSpecific() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return (tempCmdQualifier & 0x01) == 0x01;
	}

	/**
	 * Adds a {@link Language} object to this
	 * Language Notification command. Nothing is added
	 * if the object already exists, or if the mandatory
	 * Device identities object is not already 
	 * present.
	 * @param language
	 * @return	true if the addition was successful, 
	 * 			false otherwise.
	 */
	public boolean addLanguage(String language) {
		// Builds a new Language from the string on every call; whether it is added depends on
		// addSimpleTlv.
		return addSimpleTlv("Device identities", new Language(language));
	}
	
	/**
	 * Returns the {@link Language} object, if present.
	 */
	public Language getLanguageTlv() {
		return (Language) find("Language");
	}	
	
	/**
	 * Returns the Language as a String, if the Language
	 * TLV is present. If not present, returns null.
	 */
	public String getLanguage() {
		Language language = (Language) find("Language");
		// Returns null when no Language item is present.
		if (language != null)
			return language.getLanguage();
		else
			return null;
	}
}
