package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerValue;
import aspects.structure.data.BitCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
 * This class implements TIMER MANAGEMENT proactive command.
 * 
 */
public class TimerManagement extends ProactiveCommand {

	static final long serialVersionUID = 467034609226678208L;

	public static final String TLV_NAME = "Timer Management";

	public static final String EXTENDED = "Extended Timer Management";

	public static final int CMD_TYPE = 0x27;

	public static BitCoding COMMAND_QUALIFIER = new BitCommandQualifierList();

	private static ProactiveCommandTemplate template;

	/**
	 * The DataItemTemplate defined here specifies extra data items needed for
	 * TIMER MANAGEMENT
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * The template is built once and shared by every instance; synchronized so two threads
	 * creating the first instance cannot both build it.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {


			template = new ProactiveCommandTemplate();
			// The Timer Value item is not part of the shared template; addTimerValue attaches it
			// per instance when needed.
			template.addDataItem(new TimerIdentifier());
		}

		return template;
	}

	public TimerManagement() {
		super(TLV_NAME);
		initialise();
	}

	public TimerManagement(TLVMap map) {
		this();
		setMap(map);
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		// Device identity destination written as 0x82 for this command.
		setDestination((byte) 0x82);
	}

	/**
	 * Create the Command Qualifier DataItem.
	 * 
	 * @return the DataItem representing the Command Qualifier
	 */
	public DataItem createCommandQualifier() {
		ReverseBitItemTemplate temp = new ReverseBitItemTemplate();
		// The low two bits hold the timer action (0 to 3 per BitCommandQualifierList); the upper
		// six bits are kept as raw hex.
		BitFieldDI dataItem = new BitFieldDI(TLV_NAME, COMMAND_QUALIFIER, 2);
		temp.addBitItem(dataItem);
		dataItem = new BitFieldDI("RFU", NumericCoding.HEX, 6);
		temp.addBitItem(dataItem);
		return new BitContainer("Command qualifier", temp);
	}

	/**
	 * Create the TERMINAL RESPONSE DataItem(s).
	 * 
	 * @return the DataItems representing TERMINAL RESPONSE data.
	 */
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The response layout is the same for every qualifier, so commandQualifier is not
		// consulted.
		return new DataItem[] { new TimerIdentifier(), new TimerValue() };
	}

	/**
	 * @see #getTimerId
	 */
	public TimerIdentifier timerID() {
		return getTimerId();
	}

	/**
	 * @return TimerIdentifier structure
	 */
	public TimerIdentifier getTimerId() {
		return (TimerIdentifier) find("Timer Identifier");
	}

	/**
	 * Sets Timer Identifier
	 * 
	 * @param ID
	 *            (1-8)
	 * @return set operation success
	 */
	public boolean setTimerID(int ID) {
		// Identifiers outside 1 to 8 are rejected without touching the structure; false also
		// covers a missing Timer Identifier item.
		if (ID >= 1 && ID <= 8) {
			TimerIdentifier timerID = getTimerId();
			if (timerID != null) {
				timerID.setID((byte) ID);
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * @see #getTimerValue
	 */
	public TimerValue timerValue() {
		return getTimerValue();
	}

	/**
	 * @return TimerValue structure
	 */
	public TimerValue getTimerValue() {
		return (TimerValue) find("Timer Value");
	}

	/**
	 * Method allows to add/set the Timer Value.
	 * 
	 * @return TimerValue added or <code>null</code> if not added to structure
	 */
	public TimerValue addTimerValue() {
		// Returns null when addSimpleTlv reports failure, so callers must check before using the
		// result.
		if (addSimpleTlv("Timer Identifier", new TimerValue()))
			return getTimerValue();
		return null;
	}


	/**
	 * This method sets Timer Management Qualifier to Start
	 */
	public void start() {
		int q = getCommandDetails().getCommandQualifier();
		// Only the two action bits are cleared; the upper six qualifier bits are kept. For example
		// 0xA7 becomes 0xA4.
		getCommandDetails().setCommandQualifier(q & 0xfc);
	}

	/**
	 * This method sets Timer Management Qualifier to Deactivate
	 */
	public void deactivate() {
		int q = getCommandDetails().getCommandQualifier();
		// Clearing the two action bits first makes the addition safe: 0xA7 becomes 0xA4 plus 1,
		// giving 0xA5.
		getCommandDetails().setCommandQualifier((q & 0xfc) + 0x01);
	}

	/**
	 * This method sets Timer Management Qualifier to Get Current Value
	 */
	public void getCurrentValue() {
		int q = getCommandDetails().getCommandQualifier();
		// Same masking as deactivate; 0xA5 becomes 0xA4 plus 2, giving 0xA6.
		getCommandDetails().setCommandQualifier((q & 0xfc) + 0x02);
	}

	/**
	 * This method checks the Timer Management Qualifier
	 * 
	 * @return <code>true</code> if Start is set, otherwise <code>false</code>
	 */
	public boolean isStart() {
		// Only the two action bits are compared, so set upper bits do not affect the result.
		return (getCommandDetails().getCommandQualifier() & 0x03) == 0x00;
	}

	/**
	 * This method checks the Timer Management Qualifier
	 * 
	 * @return <code>true</code> if Deactivate is set, otherwise
	 *         <code>false</code>
	 */
	public boolean isDeactivate() {
		return (getCommandDetails().getCommandQualifier() & 0x03) == 0x01;
	}

	/**
	 * This method checks the Timer Management Qualifier
	 * 
	 * @return <code>true</code> if Get Current Value is set, otherwise
	 *         <code>false</code>
	 */
	public boolean isGetCurrentValue() {
		return (getCommandDetails().getCommandQualifier() & 0x03) == 0x02;
	}


	/**
	 * Decodes the two-bit action field; value 3 is shown as RFU and anything unmatched as the
	 * unknown text.
	 */
	private static class BitCommandQualifierList extends BitEnumCoding {

		static final long serialVersionUID = 8921688875978790408L;

		public BitCommandQualifierList() {
			super();
			setUnknownText("Unknown Action on Timer");
			addEnumItem(0, 2, "Start");
			addEnumItem(1, 2, "Deactivate");
			addEnumItem(2, 2, "Get Current Value");
			addEnumItem(3, 2, "RFU");
		}
	}
}
