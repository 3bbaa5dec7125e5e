/*
 * Builds the Open Terminal Server Mode Channel proactive command from a shared template:
 * BufferSize followed by UICC/ME interface transport level, sent from UICC (0x81) to ME (0x82). It
 * uses the same type of command, 0x40, as OpenUICCServerModeChannel and differs from it in the
 * transport protocol type it sets, 0x04 instead of 0x03. Optional alpha identifier, icon, text
 * attribute and frame identifier are inserted by naming items already present. The command
 * qualifier is described as one launch-parameters bit plus seven RFU bits.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class OpenTerminalServerModeChannel extends ProactiveCommand {

	private static final long serialVersionUID = -6689513583228941835L;

	/** Default name for SIMPLE-TLV object of this type */
	public final static String TLV_NAME = "Open Terminal Server Mode Channel";

	/** Type of Command value */
	public final static int CMD_TYPE = 0x40;

	/**
	 * getStaticTemplate builds this once, and all instances share it.
	 */
	private static ProactiveCommandTemplate template;

	public OpenTerminalServerModeChannel() {
		super( TLV_NAME );
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand( CMD_TYPE );
		// This call relies on the template's UICC/ME interface transport level item being present;
		// the 0x04 set here is what separates this command from the UICC server mode one.
		getUiccMeInterfaceTransportLevel().setTransportProtocolType( 0x04 );
		setSource( 0x81 ); // UICC
		setDestination( 0x82 ); // ME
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
    public DataItem createCommandQualifier() {
		// The launch flag is the first bit item and a seven-bit RFU field follows, which fills
		// eight bits.
		final ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem( new BitDI( "Launch Application Launch Parameters", new BooleanEnumCoding( "Launch application immediately without additional launch parameters",
				"Launch parameters following." ) ) );
		template.addBitItem( new BitFieldDI( "RFU", NumericCoding.HEX, 7 ) );
		return new BitContainer( "Command qualifier", template );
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
	public UiccMeInterfaceTransportLevel getUiccMeInterfaceTransportLevel() {
		return (UiccMeInterfaceTransportLevel) find( "UICC/ME interface transport level" );
	}

	public boolean addTextAttribute(TextAttribute textAttribute) {
		// Refused with false unless an alpha identifier is present; the attribute is anchored on
		// the transport level item.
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
		// Naming Text Attribute keeps a frame identifier after a text attribute that has already
		// been added.
		return addSimpleTlv( "UICC/ME interface transport level", new String[] { "Text Attribute" }, frameIdentifier );
    }

	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find( "Frame identifier" );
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
}
