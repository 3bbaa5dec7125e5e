package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.CardAtr;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * This is used to turn on the power to a card / SAM's reader.
 */
public class PowerOnCard extends ProactiveCommand {
	/** Required for serialisation. */
	static final long serialVersionUID = 6518965283945452410L;

	/** The name of this tlv class <i>Power On Card</i>. */
	public static final String TLV_NAME = "Power On Card";

	/** Constant for the command type. */
	public static final int CMD_TYPE = 0x31;

	/** Template used in the creation of items. */
	private static ProactiveCommandTemplate template = null;

	/**
	 * Creates the template used in the creation of the items stored
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Creates/ retrieves the template used in the creation of the items stored
	 * 
	 * @return A instance of ProactiveCommandTemplate via the new keyword or the static field depending on if
	 *         the field has been intialised
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	/**
	 * Constructor. Initialises the command.
	 */
	public PowerOnCard() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Defaults to reader 0, destination 16, until setCardReader is called.
		setCardReader(0);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The response is parsed as a single CardAtr item whatever the qualifier.
		return new DataItem[] { new CardAtr() };
	}

	/**
	 * Sets the ID of the card reader.
	 * 
	 * @param channelID
	 *            The card reader number, 0 to 7
	 * @return True if successful
	 */
	public boolean setCardReader(int channelID) {
		// Readers 0 to 7 map to destinations 16 to 23, e.g. reader 5 becomes 21; out-of-range
		// values return false and change nothing.
		if (channelID >= 0 && channelID <= 7) {
			return setDestination(16 + channelID);
		} else {
			return false;
		}
	}

	/**
	 * Gets the ID of the card reader.
	 * 
	 * @return The card reader number, -1 if the destination is not a card reader
	 */
	public int getCardReader() {
		int cardReaderID = getDeviceIdentities().getDestination();
		// Inverse of setCardReader; destinations outside 16 to 23 give -1.
		if (cardReaderID >= 16 && cardReaderID <= 23) {
			return cardReaderID - 16;
		} else {
			return -1;
		}
	}

	

}
