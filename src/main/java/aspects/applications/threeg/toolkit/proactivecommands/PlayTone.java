/*
 * Builds the Play Tone proactive command (type 0x20). Its template holds no items of its own, so
 * tone, duration and the other optional items are added by name after Device identities. The low
 * bit of the command qualifier chooses whether to vibrate when available; setVibrateIfAvailable
 * and setVibrateUpToTerminal change only that bit by reading and rewriting the qualifier. The
 * optional items follow the order alpha identifier, tone, duration, icon, text attribute and frame
 * identifier, and the get methods look each one up by name.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.Tone;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class PlayTone extends ProactiveCommand {

	static final long serialVersionUID = 8924572951804145338L;

	/**
	 * TLV Name
	 */
	public static final String TLV_NAME = "Play Tone";

	/** Type of Command value */
	public static final int CMD_TYPE = 0x20;
	
	/**
	 * Created empty once and shared; every optional item comes from the add methods.
	 */
	private static ProactiveCommandTemplate template;

	@Override
    protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if ( template == null ) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	@Override
    public DataItem createCommandQualifier() {
		final ReverseBitItemTemplate template = new ReverseBitItemTemplate();
		template.addBitItem( new BitDI( "Vibrate", new BooleanEnumCoding( "vibrate alert, if available, with the tone",
				"use of vibrate alert is up to the terminal" ) ) );
		// Seven RFU bits complete the one-byte qualifier after the vibrate bit.
		template.addBitItem( new BitFieldDI("RFU", NumericCoding.HEX, 7 ));
		return new BitContainer("Command qualifier", template);
	}

	/** Instantiates an proactive command for playing a tone */
	public PlayTone() {
		super( TLV_NAME );
		initialise();
	}

	@Override
    protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand( CMD_TYPE );
		setDestination( 3 );
	}

	/**
	 * Set Vibrate If Available
	 */
	public void setVibrateIfAvailable() {
		// Read-modify-write keeps the other qualifier bits; for example, 0x80 becomes 0x81.
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier |= 0x01;
		getCommandDetails().setCommandQualifier( tempCmdQualifier );
	}

	/**
	 * Set Vibrate Up To Terminal
	 */
	public void setVibrateUpToTerminal() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Clears only bit 0; for example, 0x03 becomes 0x02.
		tempCmdQualifier &= (~0x01);
		getCommandDetails().setCommandQualifier( tempCmdQualifier );
	}

	/**
	 * @return <code>true</code> if the vibrate alert should be used, if available, with the tone,
	 *         <code>false</code> if use of the vibrate alert is up to the terminal
	 */
	public boolean isVibrateIfAvailable() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if ( (((byte) tempCmdQualifier) & (~0x00)) == 0x01 )
			return true;
		return false;
	}

	public boolean addAlphaID(String title) {
		final AlphaIdentifier alphaID = new AlphaIdentifier();
		alphaID.setAlphaID( title );
		return addSimpleTlv( "Device identities", alphaID );
	}

	public boolean addTone(int toneType) {
		final Tone tone = new Tone();
		tone.setTone( toneType );
		// Naming Alpha identifier keeps the tone after an alpha identifier that is already
		// present.
		return addSimpleTlv( "Device identities", new String[] { "Alpha identifier" }, tone );
	}

	public boolean addDuration(int units, int interval) {
		final Duration duration = new Duration();
		// Returns false and adds nothing when the time unit is rejected; the interval itself is
		// not checked.
		if ( !duration.setTimeUnit( units ) )
			return false;
		duration.setTimeInterval( interval );
		// Naming Alpha identifier and Tone keeps a new duration after whichever of them is
		// present.
		return addSimpleTlv( "Device identities", new String[] { "Alpha identifier", "Tone" }, duration );
	}
	
	public boolean addIconIdentifier(IconIdentifier icon) {
		// The icon goes after any alpha identifier, tone or duration already added.
		return addSimpleTlv( "Device identities", new String[] { "Alpha identifier", "Tone", "Duration" }, icon );
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute) {
		return addSimpleTlv( "Alpha identifier", new String[] { "Tone", "Duration", "Icon Identifier" }, textAttribute );
    }

	/**
	 * @return the Text Attribute, or null if there is none
	 */
	public TextAttribute getTextAttribute() {
		return (TextAttribute) find( "Text Attribute" );
	}
	
	public AlphaIdentifier alphaIdentifier() {
		return (AlphaIdentifier) find( "Alpha identifier" );
	}

	public IconIdentifier getIconIdentifier() {
		return (IconIdentifier) find( "Icon Identifier" );
    }
	
	@Override
	public AlphaIdentifier getAlphaIdentifier() {
		return (AlphaIdentifier) find( "Alpha identifier" );
	}
	
	public Tone tone() {
		return getTone();
	}

	public Tone getTone() {
		return (Tone) find( "Tone" );
    }

	public Duration getDuration() {
		return (Duration) find( "Duration" );
	}
	
	public Duration duration() {
		return getDuration();
	}

	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
		// Lists every earlier optional item, so the frame identifier ends up after all of them.
		return addSimpleTlv( "Device identities", new String[] { "Alpha identifier", "Tone", "Duration", "Icon Identifier", "Text Attribute" }, frameIdentifier );
    }

	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find( "Frame identifier" );
    }
}
