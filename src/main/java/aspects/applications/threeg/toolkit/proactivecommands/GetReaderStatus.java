package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.CardReaderIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.CardReaderStatus;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * Implementation of the Get Reader Status proactive command.
 */
public class GetReaderStatus extends ProactiveCommand {

	static final long serialVersionUID = -589094311276623701L;

	/** Template Name */
	public static final String TLV_NAME = "Get Reader Status";

	/** Type of command */
	public static final int CMD_TYPE = 0x33;
	
	/** Command qualifier details: Card reader status */
	public static final int CARD_READER_STATUS = 0x00;
	
	/** Command qualifier details: Card reader identifier */
	public static final int CARD_READER_IDENTIFIER = 0x01;
	
	/** 
	 * Command qualifier coding 
	 */
	public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierCoding();
	
	/** Static template */
	private static ProactiveCommand.ProactiveCommandTemplate template;
	
	/**
	 * Return the static template
	 * 
	 * @return DataTemplate
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		// All instances share the one template built by getStaticTemplate.
		return getStaticTemplate();
	}
	
	/**
	 * Create or return the static template
	 * 
	 * @return DataTemplate
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		// The base template is used with no extra items; this command carries only Command Details
		// and Device Identities.
		if(template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();
		}
		return template;
	}	

	/**
	 * Г── Get Reader Status (D)
     * Г───┼── Command Details (M)
     * └───┼── Device Identities (M)
	 *
	 */
	public GetReaderStatus() {
		super(TLV_NAME);
		
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		setTypeOfCommand(CMD_TYPE);
		
		// Reader 0 is the default, giving destination device 0x10.
		setCardReader(0);
	}


	/**
	 * Create the command qualifier
	 */
	@Override
	public DataItem createCommandQualifier() {
		// The ByteDI shares the single static COMMAND_QUALIFIER coding.
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}

	/**
	 * Create the data items of the terminal response for the given command qualifier.
	 *    
	 * @param cmdQualifier
	 * @return DataItem[], or null for an unknown command qualifier
	 */
	@Override
	public DataItem[] createTerminalResponseDIs(int cmdQualifier) {
		switch(cmdQualifier) {
		case CARD_READER_STATUS:
			return new DataItem[]{
					new CardReaderStatus()};
		case CARD_READER_IDENTIFIER:
			return new DataItem[]{
					new CardReaderIdentifier()};
		default:
			// Any qualifier other than 0 or 1 has no known response layout, so callers must handle
			// null.
			return null;
		}
	}	
	
	/**
	 * Set the card reader.
	 * 
	 * @param cr
	 * @return boolean
	 */
	public boolean setCardReader(int cr) {
		// Readers 0 to 7 map to destinations 0x10 to 0x17, e.g. reader 3 gives 0x13. Any other
		// value returns false and leaves the destination unchanged.
		if(cr >= 0x00 && cr <= 0x07) {
			return setDestination(0x10+cr);
		}
		return false;	
	}
	
	/**
	 * Return the card reader. -1 means that the card reader is not set.
	 * 
	 * @return int
	 */
	public int getCardReader() {
		int desDeviceId = getDeviceIdentities().getDestination();
		// This is the inverse of setCardReader; a destination outside 0x10 to 0x17 reports -1.
		if(desDeviceId >= 0x10 && desDeviceId <= 0x17) {
			return desDeviceId-0x10;
		}
		return -1;
	}
	
	
	
	/**
	 * The command qualifier coding: 0 = card reader status, 1 = card reader identifier.
	 */
	private static class CommandQualifierCoding extends ByteEnumCoding {
		/**
		 * Any qualifier value other than 0 or 1 is shown with the unknown text.
		 */
		public CommandQualifierCoding() {
			setUnknownText("Unknown Command Qualifier");
			addEnumItem(CARD_READER_STATUS, "Card reader status");
			addEnumItem(CARD_READER_IDENTIFIER,"Card reader identifier");
		}
	}
}
