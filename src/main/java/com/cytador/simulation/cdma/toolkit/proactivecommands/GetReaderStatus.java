package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardReaderIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardReaderStatus;

/**
 * This class represents the Proactive Command <i>Get Reader Status</i>.
 */
public class GetReaderStatus extends ProactiveCommand {

	private static final long serialVersionUID = -7819676536614683730L;

	public static final String TLV_NAME = "Get Reader Status";
    public static final int CMD_TYPE = 0x33;

    /**
     * These values are both the qualifier enum codes and the switch cases in
     * createTerminalResponseDIs.
     */
    public static final int CARD_READER_STATUS = 0;
    public static final int CARD_READER_IDENTIFIER = 1;

    /**
     * A single static coding object shared by every command qualifier this class creates.
     */
    public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierCoding();

	private static ProactiveCommandTemplate template;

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

	public GetReaderStatus() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Defaults to reader 0, which is device identity 0x10.
		setCardReader(0);
	}

	@Override
	public DataItem createCommandQualifier() {
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		switch (commandQualifier) {
		case CARD_READER_STATUS:
			return new DataItem[] {
					new CardReaderStatus()
			};
		case CARD_READER_IDENTIFIER:
			return new DataItem[] {
					new CardReaderIdentifier()
			};
		default:
			// Any other qualifier gives null rather than an empty array, so callers have to check
			// for it.
			return null;
		}
	}

	/**
	 * Set the card reader to which this command will be directed.
	 * @param x	card reader number; only card readers 0 to 7 are valid.
	 * @return	true if the operation was successful, false otherwise.
	 */
	public boolean setCardReader(int x) {
		// Out-of-range values leave the destination unchanged and return false.
		if (x >= 0 && x <= 7) {
			// card reader device identities start at 0x10
			return setDestination(16 + x);
		}
		return false;
	}

	/**
	 * Get the number of the card reader to which this command will be sent.
	 * @return	the card reader number of the destination, or -1 if the
	 * destination device identity is not in the range 0x10 - 0x17.
	 */
	public int getCardReader() {
		int x = getDeviceIdentities().getDestination();
		// Maps 16 to 23 back to readers 0 to 7; for example, 0x13 gives 3.
		if (x >= 16 && x <= 23) {
			return x - 16;
		}
		return -1;
	}
	
	private static class CommandQualifierCoding extends ByteEnumCoding {
		
		public CommandQualifierCoding() {
			setUnknownText("Unknown Command Qualifier");
			addEnumItem(CARD_READER_STATUS, "Card reader status");
			addEnumItem(CARD_READER_IDENTIFIER, "Card reader identifier");
		}
	}
}
