package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * The Poll Interval proactive command, carrying a {@link Duration}.
 */
public class PollInterval extends ProactiveCommand {
	/** Required for serialisation. */
	static final long serialVersionUID = -3384199477277383265L;

	/** The name of this tlv class <i>Poll Interval</i>. */
	public static final String TLV_NAME = "Poll Interval";

	/** Constant for the command type. */
	public static final int CMD_TYPE = 0x3;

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
		// The template is built once per class and shared by every PollInterval; synchronized
		// keeps two threads from each building one on first use.
		if (template == null) {
			template = new ProactiveCommandTemplate();
			// Adding the Duration here is what lets getDuration() find an item named "Duration";
			// without it getDuration() would return null and the two-argument constructor would
			// fail.
			template.addDataItem(new Duration());
		}
		return template;
	}

	/**
	 * Constructor. Initialises the command.
	 */
	public PollInterval() {
		super(TLV_NAME);
		initialise();
	}

	/**
	 * Set the duration for the default options 
	 * @param	timeUnit
	 * 			Time unit of the duration
	 * @param   timeInterval
	 * 			The duration of the timer. 
	 */
	public PollInterval(int timeUnit, int timeInterval) {
		// this() must run first so the Duration item exists before its unit and interval are set.
		this();
		getDuration().setTimeUnit(timeUnit);
		getDuration().setTimeInterval(timeInterval);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// initialiseImpl runs from initialise() in the constructor, so every new command starts
		// with type 0x3 and destination 130.
		setTypeOfCommand(CMD_TYPE);
		setDestination(130);
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// A fresh Duration is returned on each call, whatever the qualifier, so response parsing
		// never shares items between commands.
		return new DataItem[] { new Duration() };
	}
	
	/**
	 * Gets the {@link Duration} of the Poll Interval.
	 * @return The {@link Duration} of the Poll Interval.
	 */
	public Duration getDuration() {
		return (Duration) find("Duration");
	}
	
	/**
	 * Gets the {@link Duration} of the Poll Interval.
	 * @return The {@link Duration} of the Poll Interval.
	 */
	public Duration duration() {
		return getDuration();
	}


}
