/*
 * Builds the proactive command of type 0x33, which asks about a card reader; its template holds
 * only the base proactive-command items. The one-byte command qualifier chooses the answer: 0 asks
 * for the reader status and 1 for the reader identifier, and createTerminalResponseDIs returns the
 * matching item to expect in the terminal response. Initialisation sets the type, selects status,
 * and points the destination at reader 0. setCardReader maps reader numbers 0 to 7 onto
 * destination identities 0x10 to 0x17, and getCardReader maps them back.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.CardReaderIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.CardReaderStatus;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * Get Reader Status.
 * 
 * 
 */
public class GetReaderStatus extends ProactiveCommand {

	static final long serialVersionUID = 5710724140306231362L;



	/*
	 * Class design notes: Constructors: GetReaderStatus();
	 * GetReaderStatus(TLVMap map);
	 * 
	 * DataTemplate: - GetReaderStatus (getStaticTemplate) 1. Command Qualifier
	 * 2. Command Details 3. Device Identities <none>
	 * 
	 * 
	 * TerminalResponse: public DataItem[] createTerminalResponseDIs(int
	 * commandQualifier); - 
	 * <fixed> 1. Command details 2. Device Identities 3. Result 4.
	 * <variable> <only present if result is OK>
	 * 
	 * Special methods contained: public GetReaderStatus();
	 * GetReaderStatus(TLVMap map);
	 */

	public static final String TLV_NAME = "Get Reader Status";

	public static final int CMD_TYPE = 0x33;

	public static final int CARD_READER_STATUS = 0x00;

	public static final int CARD_READER_IDENTIFIER = 0x01;

	/**
	 * Shared by all instances; qualifier values other than 0 and 1 are shown with the unknown text
	 * set in CommandQualifierCoding.
	 */
	public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierCoding();

	private static ProactiveCommandTemplate template = null;
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Built on first use and then shared by every instance; synchronized so that two threads
	 * cannot both build it when it is first asked for.
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	public GetReaderStatus() {
		super(TLV_NAME);
		initialise();
	}

	public GetReaderStatus(TLVMap tlvMap) {
		this();
		setMap(tlvMap);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);
		setCommandQualifier(CARD_READER_STATUS);
		// Reader 0 becomes destination 0x10.
		setCardReader(0x00);
	}

	public DataItem createCommandQualifier() {
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}

	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		switch (commandQualifier) {
		case CARD_READER_STATUS:
			return new DataItem[] { new CardReaderStatus() };
		case CARD_READER_IDENTIFIER:
			return new DataItem[] { new CardReaderIdentifier() };
		}
		// A qualifier other than 0 or 1 gives null rather than an empty array, so callers must
		// check for it.
		return null;
	}

	/**
	 * 
	 * @param x
	 * @return false if the value is out of range
	 */
	public boolean setCardReader(int x) {
		if ((x < 0) || (x > 7)) {
			return false;
		}
		// Example: reader 3 gives destination 0x13; the result is whatever setDestination reports.
		return setDestination((x + 0x10));
	}

	public int getCardReader() {
		int x = getDeviceIdentities().getDestination();
		// Any destination outside 0x10 to 0x17 gives -1; for example, 0x15 gives reader 5.
		if ((x < 0x10) || (x > 0x17)) {
			return -1;
		}
		return x - 0x10;
	}

	private static class CommandQualifierCoding extends ByteEnumCoding {

		static final long serialVersionUID = 5093481316009538152L;

		public CommandQualifierCoding() {
			this.setUnknownText("Unknown Command Qualifier");
			this.addEnumItem(CARD_READER_STATUS, "Card reader status");
			this.addEnumItem(CARD_READER_IDENTIFIER, "Card reader identifier");
		}
	}
}
