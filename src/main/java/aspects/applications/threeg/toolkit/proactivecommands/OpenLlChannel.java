/*
 * Builds Open Channel proactive commands for local-link bearers. The bearer code chosen at
 * construction (0x04, 0x05, 0x06, 0x07 or 0x10) selects one of five shared templates, each holding
 * a BearerDescription for that code followed by a BufferSize. The templates are created lazily
 * under a class lock and reused by every instance with the same bearer. The add methods insert
 * optional SIMPLE-TLVs by naming items already in the command, which gives a fixed order: alpha
 * identifier, icon, first and second duration, password text, transport level, destination
 * address, remote entity address and text attribute. The get methods look items up by name.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.RemoteEntityAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

/**
 * Open Local Link channel proactive command.
 * 
 */
public class OpenLlChannel extends AbstractOpenChannel {

	static final long serialVersionUID = 5597778558233595695L;
	/** one of the template descriptors */
	protected static ProactiveCommandTemplate template;

	/**
	 * One template per local-link bearer code; ensureStaticTemplatesCreated fills each in on first
	 * use, and all instances with that bearer share it.
	 */
	private static ProactiveCommandTemplate LOCAL_LINKS_TEMPLATE;
	private static ProactiveCommandTemplate BLUETOOTH_TEMPLATE;
	private static ProactiveCommandTemplate IRDA_TEMPLATE;
	private static ProactiveCommandTemplate RS232_TEMPLATE;
	private static ProactiveCommandTemplate USB_TEMPLATE;
	
	/** TLV Name */
	public static final String TLV_NAME = "Open Local Link Channel";
	/**
	 * This field initialiser runs before any constructor body, so the no-argument constructor and
	 * the protected constructor used by subclasses both get the 0x04 template.
	 */
	private int bearerType = 0x04; // local links bearer
	
	/**
	 * Constructor
	 */
	public OpenLlChannel() {
		super( TLV_NAME );
		initialise();
	}

	/**
	 * Constructor
	 * 
	 * @param tlvName
	 */
	protected OpenLlChannel(String tlvName) {
		// Does not call initialise(), so the subclass constructor must call it, as
		// OpenLocalBearerChannel does straight after this call.
		super( tlvName );
	}
	
	/**
	 * Construct this command for the given bearer type.
	 * 
	 * @param bearerType the type of bearer for this command
	 * @throws IllegalArgumentException if the bearer type is not a local link
	 */
	public OpenLlChannel(int bearerType) {
		super( TLV_NAME );
		// Codes outside the five local-link values throw before initialise() runs, so no instance
		// is set up with an unusable bearer.
		switch ( bearerType ) {
			case 0x04:
			case 0x05:
			case 0x06:
			case 0x07:
			case 0x10:
				// bearerType is stored before initialise() because createDefaultTemplate reads it
				// to pick the template; for example, 0x05 picks BLUETOOTH_TEMPLATE.
				this.bearerType = bearerType;
				initialise();
				break;
			default: 
				throw new IllegalArgumentException( "Supplied bearer type coding ("+bearerType+") does not represent a local link" );
		}
	}
	
	@Override
    protected DataTemplate createDefaultTemplate() {
	    // The first call from any instance builds all five templates, so each branch below returns
	    // a filled template.
	    ensureStaticTemplatesCreated ();
		switch ( bearerType ) {
			case 0x04:
				return LOCAL_LINKS_TEMPLATE;
			case 0x05:
				return BLUETOOTH_TEMPLATE;
			case 0x06:
				return IRDA_TEMPLATE;
			case 0x07:
				return RS232_TEMPLATE;
			case 0x10:
				return USB_TEMPLATE;
			default: 
				throw new IllegalArgumentException( "Supplied bearer type coding (" + bearerType + ") does not represent a local link" );
		}
	}

	/**
	 * Synchronized on the class so that concurrent first constructions create each template only
	 * once; each null check fills only a missing template, and each template lists the
	 * BearerDescription before the BufferSize.
	 */
	private static synchronized void ensureStaticTemplatesCreated() {
		if (LOCAL_LINKS_TEMPLATE == null) {
			LOCAL_LINKS_TEMPLATE = new ProactiveCommandTemplate();
			LOCAL_LINKS_TEMPLATE.addDataItem( new BearerDescription( 0x04 ) );
			LOCAL_LINKS_TEMPLATE.addDataItem( new BufferSize() );
			}
		if (BLUETOOTH_TEMPLATE == null) {
			BLUETOOTH_TEMPLATE = new ProactiveCommandTemplate();
			BLUETOOTH_TEMPLATE.addDataItem( new BearerDescription( 0x05 ) );
			BLUETOOTH_TEMPLATE.addDataItem( new BufferSize() );
			}
		if (IRDA_TEMPLATE == null) {
			IRDA_TEMPLATE = new ProactiveCommandTemplate();
			IRDA_TEMPLATE.addDataItem( new BearerDescription( 0x06 ) );
			IRDA_TEMPLATE.addDataItem( new BufferSize() );
			}
		if (RS232_TEMPLATE == null) {
			RS232_TEMPLATE = new ProactiveCommandTemplate();
			RS232_TEMPLATE.addDataItem( new BearerDescription( 0x07 ) );
			RS232_TEMPLATE.addDataItem( new BufferSize() );
			}
		if (USB_TEMPLATE == null) {
			USB_TEMPLATE = new ProactiveCommandTemplate();
			USB_TEMPLATE.addDataItem( new BearerDescription( 0x10 ) );
			USB_TEMPLATE.addDataItem( new BufferSize() );
			}
	}
	
	public boolean addAlphaID(String title) {
		return addAlphaID( new AlphaIdentifier( title ) );
	}

	public boolean addAlphaID(AlphaIdentifier alphaID) {
		// The alpha identifier is anchored on Device identities, and the result is whatever
		// addSimpleTlv reports.
		return addSimpleTlv( "Device identities", alphaID );
	}

	public boolean addIconIdentifier(IconIdentifier icon) {
		// Passing Alpha identifier with the Device identities anchor keeps the icon after an alpha
		// identifier that is already present.
		return addSimpleTlv( "Device identities", new String[] { "Alpha identifier" }, icon );
	}

	public boolean addDuration1(int units, int interval) {
		final Duration duration = new Duration();
		// Returns false and leaves the command unchanged when setTimeUnit rejects the unit; the
		// interval is set without any check here.
		if ( ! duration.setTimeUnit( units ) )
			return false;
		duration.setTimeInterval( interval );
		return addDuration1( duration );
	}

	public boolean addDuration1(Duration duration) {
		return addSimpleTlv( "Device identities", new String[] { "Alpha identifier", "Icon Identifier" }, duration );
	}

	public boolean addDuration2(int units, int interval) {
		final Duration duration = new Duration();
		if ( ! duration.setTimeUnit( units ) )
			return false;
		duration.setTimeInterval( interval );
		return addDuration2( duration );
	}

	/**
	 * Adds the second duration directly after the first one.
	 * @param duration
	 * @return
	 */
	public boolean addDuration2(Duration duration) {
		return addSimpleTlv( "Duration", duration );
	}

	public boolean addUserPassword(TextString userPassword) {
		// The password text is anchored on Buffer Size, which every bearer template contains.
		return addSimpleTlv( "Buffer Size", userPassword );
	}
	public boolean addTextStringUserPassword(TextString userPassword) {
		return addUserPassword( userPassword );
	}

	public boolean addSIMMEInterfaceTransportLevel(SIMMEInterfaceTransportLevel simMeInterfaceTransportLevel) {
		return addSimpleTlv( "Buffer Size", new String[] { "Text string" }, simMeInterfaceTransportLevel );
	}
	public boolean addUiccMeInterfaceTransportLevel(UiccMeInterfaceTransportLevel uiccMeInterfaceTransportLevel) {
		return addSimpleTlv( "Buffer Size", new String[] { "Text string" }, uiccMeInterfaceTransportLevel );
	}
	
	public boolean addDataDestinationAddress(OtherAddress otherAddress) {
		// A destination address goes only after a transport level item. The SIM/ME one is tried
		// first; with neither present, nothing is added and false is returned.
		if ( find( "SIM/ME interface transport level" ) != null )
			return addSimpleTlv( "SIM/ME interface transport level", otherAddress );
		else if ( find( "UICC/ME interface transport level" ) != null )
			return addSimpleTlv( "UICC/ME interface transport level", otherAddress );
		return false;
	}

	public Duration getDuration1() {
		return (Duration) find( "Duration" );
	}

	/**
	 * @return the second Duration, found after the first one, or null if there is none
	 */
	public Duration getDuration2() {
		// Finds the first Duration, then searches again from the next position. Example: with
		// Duration at index 3 in a 6-item value, the search starts at 4; with Duration at index 5,
		// 5 >= 5, so null is returned without searching.
		final int index = Groups.indexOf( getValue(), "Duration" );
		if ( (index == -1) || (index >= getValue().size() - 1) )
			return null;
		return (Duration) Groups.find( getValue(), "Duration", index + 1 );
	}

	public TextString getUserPassword() {
		return (TextString) find( "Text string" );
	}
	public TextString getTextStringUserPassword() {
		return getUserPassword();
	}

	public boolean addRemoteEntityAddress(RemoteEntityAddress remoteEntityAddress) {
		return addSimpleTlv( "Buffer Size", new String[] { "Text string", "SIM/ME interface transport level", "UICC/ME interface transport level", "Other Address" }, remoteEntityAddress );
	}

	public RemoteEntityAddress getRemoteEntityAddress() {
		return (RemoteEntityAddress) find( "Remote Enitity Address" );
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// A text attribute is refused with false unless an alpha identifier is already present, so
		// addAlphaID must be called first.
		if ( getAlphaIdentifier() == null )
			return false;
		return addSimpleTlv( "Buffer Size", new String[] { "Text string", "SIM/ME interface transport level", "UICC/ME interface transport level", "Other Address", "Remote Enitity Address" }, textAttribute );
	}
}
