package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.structure.data.DataTemplate;

/**
 * This is used to turn off polling.
 */
public class PollingOff extends ProactiveCommand {
	/** Required for serialisation. */
	static final long serialVersionUID = 8992431893685594062L;

	/** The name of this tlv class <i>Polling Off</i>. */
	public static final String TLV_NAME = "Polling Off";

	/** Constant for the command type. */
	public static final int CMD_TYPE = 0x4;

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
		// Shared, lazily built template with no extra items; synchronized so only one instance is
		// ever stored.
		if (template == null) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	/**
	 * Constructor. Initialises the command.
	 */
	public PollingOff() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Source and destination are fixed at 129 and 130 for every Polling Off command built
		// through the constructor.
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		setDestination(130);
	}


}
