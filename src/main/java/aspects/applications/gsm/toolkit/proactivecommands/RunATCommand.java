/*
 * Models a proactive command of type 0x34 that carries an AT command string, using a shared base
 * proactive command template extended with an ATCommand item. A new instance gets its command type
 * and a fixed destination device value, and setATCommand then writes into the ATCommand item the
 * template supplies. Optional alpha, icon and text attribute TLVs are inserted by naming
 * neighbouring items. The terminal response expects an AT response.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.ATCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.ATResponse;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

public class RunATCommand extends ProactiveCommand {
    static final long serialVersionUID = 1772457925124738922L;
    public final static String TLV_NAME = "Run AT Command";

    public final static int CMD_TYPE = 0x34;

    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate() {
	return getStaticTemplate();
    }

    /**
     * Builds the shared template on first use only, and is synchronized so that two threads cannot
     * both create it.
     */
    private static synchronized DataTemplate getStaticTemplate() {
	if (template == null) {
	    template = new ProactiveCommandTemplate();
	    template.addDataItem(new ATCommand());
	}
	return template;
    }

    public RunATCommand() {
	super(TLV_NAME);
	initialise();
    }

    public RunATCommand(TLVMap tlvMap) {
	this();
	setMap(tlvMap);
    }

    /**
         * Sets the command type and the destination device.
         */
    protected void initialiseImpl() {
	super.initialiseImpl();
	setTypeOfCommand(CMD_TYPE);
	setDestination(-126);
    }

    /**
         * @see aspects.applications.gsm.toolkit.general.ProactiveCommand#createTerminalResponseDIs(int)
         */
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
	// Every command qualifier gets the same response layout.
	return new DataItem[] { new ATResponse() }; 
    }

    public boolean addAlphaID(String title) {
	return addSimpleTlv("Device identities", new AlphaIdentifier(title));
    }

    public boolean setATCommand(String command) {
	// Returns false when no AT Command item is found.
	ATCommand atCommand = getAtCommand();
	if (atCommand != null) {
	    return atCommand.setATString(command);
	} else {
	    return false;
	}
    }

    public boolean addIconIdentifier(IconIdentifier icon) {	
	// Uses AT Command as the anchor name for the icon identifier.
	return addSimpleTlv("AT Command", icon);
    }

    public IconIdentifier getIconIdentifier() {
	return (IconIdentifier) find("Icon Identifier");
    }

    public AlphaIdentifier getAlphaIdentifier() {
	return (AlphaIdentifier) find("Alpha identifier");
    }

    public AlphaIdentifier alphaIdentifier() {
	return (AlphaIdentifier) find("Alpha identifier");
    }

    public ATCommand getAtCommand() {
	return (ATCommand) find("AT Command");
    }

    public ATCommand atCommand() {
    return getAtCommand();
    }

    /**
         * @see #getTextAttribute()
         */
    public boolean addTextAttribute(TextAttribute textAttribute) {
	// Unlike ReceiveData, no alpha identifier is required here; Alpha identifier and AT Command
	// are given as one list of names, and Icon Identifier as another.
	return addSimpleTlv(new String[] { "Alpha identifier", "AT Command" },
			    new String[] { "Icon Identifier" },
			    textAttribute);
    }

    /**
         * @see aspects.applications.gsm.toolkit.general.ProactiveCommand#getTextAttribute()
         */
    public TextAttribute getTextAttribute() {
	return (TextAttribute) find("Text Attribute");
    }

}
