/*
 * Builds the Open UICC Server Mode Channel proactive command from a shared template holding
 * BufferSize then UICC/ME interface transport level. Initialisation sets transport protocol type
 * 0x03, type of command 0x40 and UICC-to-ME device identities. Its terminal response carries a
 * UICC server mode channel status and a buffer size, and getMap supplies a dedicated TLV map.
 * Optional items are added by naming items already present: alpha identifier and icon after Device
 * identities, text attribute and frame identifier after the transport level.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.ChannelStatusUICCServerMode;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.applications.threeg.maps.OpenUICCServerModeChannelTLVMap;

public class OpenUICCServerModeChannel extends ProactiveCommand {

	private static final long serialVersionUID = -2890746716599783565L;
	
	/** Default name for SIMPLE-TLV object of this type */
	public final static String TLV_NAME = "Open UICC Server Mode Channel";

	/** Type of Command value */
	public final static int CMD_TYPE = 0x40;

	/**
	 * The synchronized getStaticTemplate builds this lazily, and all instances share it.
	 */
	protected static ProactiveCommandTemplate template;

	/**
	 * Create class with parameters set to default values
	 */
	public OpenUICCServerModeChannel() {
		super( TLV_NAME );
		initialise();
	}

	@Override
    protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if ( template == null ) {
			template = new ProactiveCommandTemplate();
			template.addDataItem( new BufferSize() );
			template.addDataItem( new UiccMeInterfaceTransportLevel() );
		}
		return template;
	}

	@Override
    protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand( CMD_TYPE );
		// The template's UICC/ME interface transport level item must exist for this call; 0x03 is
		// the value that separates this command from the terminal server mode one, which shares
		// type 0x40.
		getUICCMEInterfaceTransportLevel().setTransportProtocolType( 0x03 );
		setSource( 0x81 );  // UICC
		setDestination( 0x82 ); // ME
	}

	@Override
	public DataItem[] createTerminalResponseDIs(int commandQualifier) {
		// The same two items are returned whatever the command qualifier is.
		return new DataItem[] { new ChannelStatusUICCServerMode(), new BufferSize() };
	}


	public boolean addAlphaID(String alphaID) {
		final AlphaIdentifier alphaIdentifier = new AlphaIdentifier();
		alphaIdentifier.setAlphaID( alphaID );
		return addSimpleTlv( "Device identities", alphaIdentifier );
	}

	@Override
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find( "Alpha identifier" );
	}
	
	
	public boolean addIconIdentifier(IconIdentifier icon) {
		return addSimpleTlv( "Device identities", new String[] { "Alpha identifier" }, icon );
	}

	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find( "Icon Identifier" );
	}

	/**
	 * @return the buffer size
	 */
	public BufferSize getBufferSize() {
		return (BufferSize) find( "Buffer Size" );
	}

	/**
	 * @return the uicc/me interface transport level
	 */
	public UiccMeInterfaceTransportLevel getUICCMEInterfaceTransportLevel() {
		return (UiccMeInterfaceTransportLevel) find( "UICC/ME interface transport level" );
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute) {
		// Returns false unless an alpha identifier is already present, so addAlphaID has to come
		// first.
		if ( getAlphaIdentifier() == null )
			return false;
		return addSimpleTlv( "UICC/ME interface transport level", textAttribute );
    }

	/**
	 * @return the Text Attribute, or null if there is none
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute) find( "Text Attribute" );
	}

	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
		// Naming Text Attribute keeps the frame identifier after any text attribute already added.
		return addSimpleTlv( "UICC/ME interface transport level", new String[] { "Text Attribute" }, frameIdentifier );
    }

	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find( "Frame identifier" );
	}
	
	@Override
	public TLVMap getMap() {
		return OpenUICCServerModeChannelTLVMap.getTLVMap();
	}

}
