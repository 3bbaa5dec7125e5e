package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.ATCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.ATResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/** This command will instruct the Mobile Device (MD) to execute an 
 *  AT command, where an AT command is a string of characters, usually prefixed by AT (e.g. ATH), which 
 *  is sent to the terminal.
 *
 */

public class RunATCommand extends ProactiveCommand {

    /**
     * Kept fixed so that serialized instances stay readable across builds of this class.
     */
    static final long serialVersionUID = -1975286954326788055L;
    public static final String TLV_NAME = "Run AT Command" ;
    public static final int CMD_TYPE = 0x34 ;
    private static ProactiveCommandTemplate template;

    
    protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }
    
    /**
     * Built once and shared by all instances. The AT Command TLV is in the template, which is why
     * setATCommand can find it.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem( new ATCommand() );
        }
        return template;

    }
    
    
    public RunATCommand() {
        super(TLV_NAME);
        initialise();
     }
    

    /**
     * The base class sets up the command details first, and only then can the type and destination
     * be set.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setDestination(130);
    }

    /**
     * The commandQualifier argument is ignored. Every terminal response gets a single new
     * ATResponse item.
     */
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
        ATResponse atResponse = new ATResponse();
        return new DataItem[]{atResponse};
    }

    /** Adds an Alpha ID tag with a string which is displayed to the user when this
     *  command is issued
     */
    public boolean addAlphaID( String title ) {
        return addSimpleTlv( "Device identities",
            new aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier(title ) );
    }


    /** Sets the AT command string to be sent to the terminal
     *  @param command characters of the AT command
     */
    public boolean setATCommand(String command){
        // If the AT Command TLV is missing, the command string is left unset and false is
        // returned.
        ATCommand atCommand = getAtCommand();
        if (atCommand!=null){
            return atCommand.setATString( command);
        }
        return false;
    }

    /** Adds an Icon Identifier TLV
     */
    public boolean addIconIdentifier(IconIdentifier icon) {
        // Anchored on the AT Command TLV, so the icon is placed relative to it.
        return  addSimpleTlv( "AT Command", icon );
    }

    /** Gets the Icon Identifier TLV   */
    public IconIdentifier getIconIdentifier() {
        return (IconIdentifier) find("Icon Identifier" );
    }




    /** Gets the optional Alpha ID tag, which will be displayed to the user when executing this command */
    public AlphaIdentifier getAlphaIdentifier() {
        return (AlphaIdentifier) find("Alpha identifier" );
    }

    /** Gets the optional Alpha ID tag, which will be displayed to the user when executing this command */
    public AlphaIdentifier alphaIdentifier() {
        // Same lookup as getAlphaIdentifier.
        return (AlphaIdentifier) find("Alpha identifier" );
    }


    /** Gets the AT Command TLV holding the string to be sent to the terminal
     *  @return the AT Command TLV
     */
    public ATCommand getAtCommand() {
        return (ATCommand) find("AT Command" );
    }


    /** Gets the AT Command TLV holding the string to be sent to the terminal
     *  @return the AT Command TLV
     */
    public ATCommand atCommand() {
        return getAtCommand() ;
    }
    

     /** Adds a Text Attribute TLV */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // This call passes an array of anchor names, followed by the names to place the attribute
        // relative to.
        return addSimpleTlv( new String[] { "Alpha identifier", "AT Command"},
            new String[] {"Icon Identifier"}, textAttribute);
    }

    /** Gets the Text Attribute TLV   */
    public TextAttribute getTextAttribute() {
       return (TextAttribute) find("Text Attribute" );
    }    

    /** Adds a Frame Identifier TLV */
    public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
        return addSimpleTlv( "AT Command",
            new String[] {"Icon Identifier","Text Attribute"}, frameIdentifier);
    }

    /** Gets the Frame Identifier TLV   */
    public FrameIdentifier getFrameIdentifier() {
        return (FrameIdentifier) find("Frame identifier" );
    }


}
