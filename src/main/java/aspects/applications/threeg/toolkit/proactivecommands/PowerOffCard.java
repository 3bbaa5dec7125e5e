package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.structure.data.DataTemplate;

/**
 * This is used to turn off the power to a card / SAMs reader.
 */
public class PowerOffCard extends ProactiveCommand {
	/** Required for serialisation. */
	static final long serialVersionUID = -1535514664332226703L;

	/** The name of this tlv class <i>Power Off Card</i>. */
	public static final String TLV_NAME = "Power Off Card";

	/** Constant for the command type. */
	public static final int CMD_TYPE = 0x32;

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
	public PowerOffCard() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Every new command starts addressed to reader 0, destination 16.
		setCardReader(0);
	}

	/**
	 * Sets the ID of the card reader.
	 * 
	 * @param channelID
	 *            The card reader number, 0 to 7
	 * @return True if successful
	 */
	public boolean setCardReader(int channelID) {
		// Readers 0 to 7 map to destinations 16 to 23, e.g. reader 3 becomes 19; anything outside
		// that range is refused and the destination is left unchanged.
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
		// This is the inverse of setCardReader: 16 to 23 gives 0 to 7, and any other destination,
		// such as one set directly, gives -1.
		if (cardReaderID >= 16 && cardReaderID <= 23) {
			return cardReaderID - 16;
		} else {
			return -1;
		}
	}


}
