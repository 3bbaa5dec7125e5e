/*
 * Builds the proactive command of type 0x35, which tells the terminal the language in use; it adds
 * a Language item to the base template. Initialisation sets the type and sends the command to the
 * terminal. Bit 1 of the command qualifier chooses a specific or non-specific notification.
 * nonSpecific and specific clear or set only that bit and leave the other seven as they were, and
 * isNonSpecific and isSpecific read it back. setLanguage and getLanguage reach the Language item
 * through find.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.Language;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
 * Language Notification.
 * 
 * 
 */
public class LanguageNotification extends ProactiveCommand {

	/*
	 * Class design notes: Constructors: - LanguageNotification();
	 * LanguageNotification(TLVMap map);
	 * 
	 * DataTemplate: 1. Command Details 2. Device Identities 3. Language
	 * 
	 * Special methods contained: - LanguageNotification();
	 * LanguageNotification(TLVMap map); public boolean
	 * setLanguage(String languageString); public String getLanguage() public void
	 * nonSpecific(); public boolean isNonSpecific(); public void specific();
	 * public boolean isSpecific();
	 */

	static final long serialVersionUID = 9190036723824309190L;

	public static final String TLV_NAME = "Language Notification";

	public static final int CMD_TYPE = 0x35;

	public LanguageNotification() {
		super(TLV_NAME);
		initialise();
	}

	public LanguageNotification(TLVMap tlvMap) {
		this();
		setMap(tlvMap);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);
		// terminal
		setDestination(-126);
	}

	private static ProactiveCommandTemplate template = null;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Built once and shared by every instance; synchronized so that concurrent first calls cannot
	 * build two templates.
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			// Every instance's template holds this item, which is what find("Language") in
			// setLanguage and getLanguage looks up.
			template.addItem(new Language());
		}
		return template;
	}


	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		// Bit 1 comes first and is followed by 7 RFU bits, so the layout fills exactly one byte.
		template.addBitItem(new BitDI("Language Notification",
				new BooleanEnumCoding("Specific", "Non-specific")));
		template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
		return new BitContainer("Command qualifier", template);
	}


	// LANGUAGE NOTIFICATION
	// qualifier (bit 1)
	public void nonSpecific() {
		// Example: qualifier 0x03 becomes 0x02, because only bit 1 is cleared.
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b1 = 0
		tempCmdQualifier &= 0xFE;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isNonSpecific() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// True whenever bit 1 is clear, whatever the RFU bits hold; for example, 0x02 counts as
		// non-specific.
		if (((tempCmdQualifier & 0x01) == 0)) {
			return true;
		}
		return false;
	}

	public void specific() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// b1 = 1
		tempCmdQualifier |= 0x01;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
	}

	public boolean isSpecific() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Masking with 0x01 ignores the RFU bits, so 0x03 counts as specific.
		return ((tempCmdQualifier & 0x01) == 1);
	}


	// LANGUAGE field -- MANDATORY
	public boolean setLanguage(String languageString) {
		Language l = (Language) find("Language");
		// Returns false when no Language item is found; otherwise it returns the item's own
		// result.
		if (l == null) {
			return false;

		}

		return l.setLanguage(languageString);
	}

	public String getLanguage() {
		Language l = (Language) find("Language");
		// Gives null rather than an empty string when there is no Language item.
		if (l == null) {
			return null;
		}
		return l.getLanguage();
	}

}
