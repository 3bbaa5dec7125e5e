package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * The type of command used by USAT applications to display
 * text on the terminal display when the ME enters the idle mode.<br>
 * The key concept is to define a function that enables the SIM to inform the
 * ME to replace the ME's default idle mode display text, and to use the text
 * and icon data provided in the command for its idle mode display text.<p>
 */

public class SetUpIdleModeText extends ProactiveCommand {

	static final long serialVersionUID = -5435781889441846388L;

	public static final String TLV_NAME = "Set Up Idle Mode Text";

    public static final int CMD_TYPE = 0x28;

    private static ProactiveCommandTemplate template;
    
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if(template==null) {
			template = new ProactiveCommandTemplate();
			// TextString is the only TLV the template adds, so getTextString is expected to find
			// one on a freshly built command.
			template.addDataItem(new TextString());
		}
		return template;
	}
    
    public SetUpIdleModeText() {
        super(TLV_NAME);
        initialise();
    }

    public SetUpIdleModeText(String text) {
        this();
        // Depends on the template's TextString, which this() has already created.
        getTextString().setTextString(text);
    }

    public SetUpIdleModeText(TLVMap tlvMap) {
    	this();
		setMap(tlvMap);
    }

    /**
     * sets the command type and destination device of this command.
     */
    protected void initialiseImpl() {
    	super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setDestination((byte) 0x82);
    }
    
    public TextString getTextString() {
    	return (TextString)find("Text string");
    }

    public TextString textString() {
    	return getTextString();
    }

    public boolean addIconIdentifier(IconIdentifier icon) {
    	// The icon is placed directly after the text string.
    	return addSimpleTlv("Text string", icon);
    }

    public IconIdentifier getIconIdentifier() {
    	return (IconIdentifier)find("Icon Identifier");
    }

    /**
     * returns the text string that this command contains
     * for display purposes. If all goes well this will be the
     * value of a TextStringTLV embedded in this command.
     */
    public String getDisplayTextString() {
		// Throws a NullPointerException if the map set no Text string TLV.
		return getTextString().getTextString();
    }
    
    public boolean addTextAttribute(TextAttribute textAttribute) {
    	// The text attribute goes after the text string and any icon identifier.
    	return addSimpleTlv("Text string", new String[]{"Icon Identifier"}, textAttribute);
    }
    
    public TextAttribute getTextAttribute() {
    	return (TextAttribute)find("Text Attribute");
    }
}
