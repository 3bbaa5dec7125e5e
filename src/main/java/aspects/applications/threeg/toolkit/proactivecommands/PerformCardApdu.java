package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.CAPDU;
import aspects.applications.threeg.toolkit.simple_tlvs.RAPDU;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * Class to represent a Perform Card APDU proactive command.
 * 
 */
public class PerformCardApdu extends ProactiveCommand {

	static final long serialVersionUID = 5839825051606137985L;

	/**
	 * TLV Name
	 */
	public static final String TLV_NAME = "Perform Card APDU";

	/** Type of Command value */
	public static final int CMD_TYPE = 0x30;

	private static ProactiveCommandTemplate template;

	@Override
    protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized lazy build of the shared template, which holds only the C-APDU.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if ( template == null ) {
			template = new ProactiveCommandTemplate();
 			template.addDataItem( new CAPDU() );
		}
		return template;
	}

	/** Instantiates a proactive command for sending an APDU to a card */
	public PerformCardApdu() {
		super( TLV_NAME );
		initialise();
	}

	@Override
    protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand( CMD_TYPE );
		// Defaults the destination to card reader 0, device identity 0x10.
		setCardReader( 0 );
	}

	@Override
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		return new DataItem[] { new RAPDU() };
	}

	/**
	 * @param cardReader
	 *            card reader to use in range 0x00 - 0x07
	 * @return <code>true</code> if the card reader value is in the valid range for the reader identifier,
	 *         <code>false</code> if it is outside the range
	 */
	public boolean setCardReader(int cardReader) {
		// Out-of-range readers return false and leave the destination unchanged.
		if ( (cardReader < 0) || (cardReader > 0x07) ) {
			return false;
		}
		// Reader n maps to device identity 0x10 + n; for example reader 3 becomes 0x13.
		return setDestination( 0x10 + cardReader );
	}

	/**
	 * @return the card reader identifier, or -1 if the destination is not a card reader
	 */
	public int getCardReader() {
		final int destination = getDeviceIdentities().getDestination();
		// Only identities 0x10 to 0x17 are card readers; anything else, such as 0x82, gives -1.
		if ( (destination < 0x10) || (destination > 0x17) ) {
			return -1;
		}
		return destination - 0x10;
	}

	/**
	 * @return the APDU command to send to the card
	 */
	public CAPDU getCapdu() {
		return (CAPDU) find( "C-APDU" );
	}
	
	/**
	 * @return the APDU command to send to the card
	 */
	public CAPDU capdu() {
		return getCapdu();
	}

}
