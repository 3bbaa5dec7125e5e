package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AID;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FileList;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.PLMNList;
import aspects.applications.threeg.toolkit.simple_tlvs.PLMNwAcTList;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.utilities.ArrayUtils;
import com.cytador.utilities.Parser;

import java.util.Arrays;

/** This command will instruct the Mobile Device (MD) to initialise (and possibly
 *  read) one or more Elementary Files in the UICC EFs.  The command may have an
 *  Alpha ID TLV and a File List of EF identities, and it indicates the
 *  type of request, which is the "command qualifier".
 *
 */

public class Refresh extends ProactiveCommand {

    /**
     * Kept fixed so that serialized instances stay readable across builds of this class.
     */
    static final long serialVersionUID = -7997345687944014092L;
    public static final String TLV_NAME = "Refresh" ;
    /**
     * Type-of-command byte written into the command details by initialiseImpl.
     */
    public static final int CMD_TYPE = 0x01 ;

    /**
     * Shared by every Refresh through createCommandQualifier, so it maps qualifier bytes to
     * display names for all instances.
     */
    public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();
    /**
     * Built lazily by getStaticTemplate and then shared by all Refresh instances. Changes made to
     * it affect every command.
     */
    private static ProactiveCommandTemplate template;
    
    
    protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }

    /**
     * Synchronized so that concurrent first calls build only one template. Refresh adds no items
     * beyond the base proactive command template.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
        }
        return template;

    }

    public Refresh() {
        super(TLV_NAME);
        initialise();
    }

    /**
     * Order matters here. The base class sets up the command details first, and only then can the
     * type and qualifier be written into them. Every new Refresh starts with qualifier 0x00.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        USIMInit_FullFileChange();
        // Destination device identity written into the Device identities TLV.
        setDestination(130);
    }
 
     /**
      * Gives the qualifier byte the CommandQualifierList names, so values 0x00 to 0x08 display as
      * text.
      */
     public DataItem createCommandQualifier() {
        return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
    }
    
    
    /** Adds the File List of identities of individual EFs to be refreshed 
     *  @param fileString 
     *      EF identities 
     */
    public boolean addFileList(String fileString) {
       // A null string still adds a File list TLV, with no file identities in it.
       FileList fileList = new FileList();
        if ( fileString != null ) {
            // Parses the text as hexadecimal, so "3F002FE2" becomes the bytes 3F 00 2F E2.
            Parser p = new Parser(16);
            try            {
                fileList.setFileList(p.toByteArray(fileString) );
            }
            catch( NumberFormatException e )            {
                // Text that is not hexadecimal leaves the command unchanged and reports failure to
                // the caller.
                return false; 
            }
        }
        // The anchor and the list of names in each add call below fix where the new TLV goes
        // relative to the ones already present. Keep these lists in the same order as the TLVs
        // appear in the command.
        return addSimpleTlv( "Device identities", fileList );    
    }

    /** Adds the File List of identities of individual EFs to be refreshed 
     *  with no EF identities
     */
    public boolean addFileList(){
        // Adds an empty File list rather than no File list at all.
        return addFileList(null);
    }
    
    /** Gets the optional File List with EF identities
     */
    public FileList getFileList() {
        return (FileList) find( "File list" );
    }

    /** Gets the optional File List with EF identities
     */
    public FileList fileList() {
        return (FileList) find( "File list" );
    }

    /** Adds an optional Application Identifier TLV
     */
    public boolean addAID(AID aid) {
        // "File list" is passed so the AID is placed relative to a File list when one is present.
        return addSimpleTlv("Device identities", new String[] {"File list"}, aid );
    }

    /**  Gets the optional Application Identifier TLV 
     */
    public AID getAID() {
        return (AID) find("Application Identifier" );
    }


    /** Adds an Alpha ID tag with a string which is displayed to the user when this
     *  command is issued
     */
    public boolean addAlphaID( String alphaID ) {
        return addSimpleTlv("Device identities", new String[]
            {"File list", "Application Identifier"}  , new AlphaIdentifier( alphaID));
    }

    /** Gets the Alpha ID tag */
    public AlphaIdentifier getAlphaIdentifier() {
        return (AlphaIdentifier) find("Alpha identifier" );
    }

    /** Adds an Icon Identifier TLV
     */
    public boolean addIconIdentifier(IconIdentifier icon) {
        return addSimpleTlv( "Device identities",
            new String[] { "File list", "Application Identifier","Alpha identifier"} , icon);
    }

    /** Gets the Icon Identifier TLV   */
    public IconIdentifier getIconIdentifier() {
        return (IconIdentifier) find("Icon Identifier" );
    }
    
    /** Adds a Text Attribute TLV */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // Anchored on the Alpha identifier, unlike the other add methods, which anchor on Device
        // identities.
        return addSimpleTlv( "Alpha identifier",
            new String[] {"Icon Identifier"}, textAttribute);
    }

    /** Gets the Text Attribute TLV   */
    public TextAttribute getTextAttribute() {
        return (TextAttribute) find("Text Attribute" );
    }    

    /** Adds a Frame Identifier TLV */
    public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
        return addSimpleTlv( "Device identities",
            new String[] {
                "File list", "Application Identifier","Alpha identifier", "Icon Identifier",
                "Text Attribute"}, frameIdentifier);
    }

    /** Gets the Frame Identifier TLV   */
    public FrameIdentifier getFrameIdentifier() {
        return (FrameIdentifier) find("Frame identifier" );
    }
    
    
    /** Adds a PLMNwAcT List TLV  */
    public boolean addPLMNwAcTList(PLMNwAcTList plmnwAcTList) {
        return addSimpleTlv( "Device identities",
            new String[] {
                "File list", "Application Identifier","Alpha identifier",
                "Icon Identifier","Text Attribute" }, plmnwAcTList);
    }

    /** Gets the PLMNwAcT List TLV   */
    public PLMNwAcTList getPLMNwAcTList() {
        return (PLMNwAcTList) find("PLMNwAcT List" );
    }
    
    /** adds a PLMNList TLV */
    public boolean addPLMNList(PLMNList plmnList) {
        // This builds the same kind of String[] that the other add methods write as a literal.
        // Unlike the PLMNwAcT List call, this list includes "PLMNwAcT List".
        return addSimpleTlv( "Device identities", 
            ArrayUtils.toArray(
            Arrays.asList( 
                new String[] { "File list", "Application Identifier","Alpha identifier",
                    "Icon Identifier","Text Attribute", "PLMNwAcT List" }),String.class),
                    plmnList
        );
    }
    
    /** Gets the PLMN List TLV   */
    public PLMNList getPLMNList() {
        return (PLMNList)find("PLMN List");
    }
    
    /** Sets the command qualifier to 0x00 for USIM initialisation and full file change */
    public void USIMInit_FullFileChange() {
        // The qualifier setters below overwrite one another, so only the last one called takes
        // effect.
        getCommandDetails().setCommandQualifier( 0x00);
    }

    /** Sets the command qualifier to 0x01 for file change notification */
    public void fileChange() {
        getCommandDetails().setCommandQualifier( 0x01);
    }

    /** Sets the command qualifier to 0x02 for USIM initialisation and file change notification */
    public void USIMInit_FileChange() {
        getCommandDetails().setCommandQualifier( 0x02);
    }

    /** Sets the command qualifier to 0x03 for USIM initialisation */
    public void USIMInit() {
        getCommandDetails().setCommandQualifier( 0x03);
    }
    
    /** Sets the command qualifier to 0x04 for UICC reset */
    public void UICCReset() {
        getCommandDetails().setCommandQualifier( 0x04);
    }

    /** Sets the command qualifier to 0x05 for USIM application reset */
    public void USIMApplicationReset() {
        getCommandDetails().setCommandQualifier( 0x05);
    }
    
    /** Sets the command qualifier to 0x06 for 3G session reset */
    public void ThreeGSessionReset() {
        getCommandDetails().setCommandQualifier( 0x06);
    }

    /** Sets the command qualifier to 0x07 for Steering of Roaming */
    public void steeringOfRoaming() {
        getCommandDetails().setCommandQualifier( 0x07);
    }
    
    /** Indicates whether command qualifier is 0x00 for USIM initialisation and full file change */
    public boolean isUSIMInit_FullFileChange() {
        // Each is-method compares for exactly one qualifier value. A value of 0x08 or any unknown
        // value makes all of them return false.
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x00);
    }

    /** Indicates whether command qualifier is 0x01 for file change notification */
    public boolean isFileChange() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x01);
    }

    /** Indicates whether command qualifier is 0x02 for USIM initialisation and file change notification */
    public boolean isUSIMInit_FileChange() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x02);
    }

    /** Indicates whether command qualifier is 0x03 for USIM initialisation */
    public boolean isUSIMInit() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x03);
    }
    
    /** Indicates whether command qualifier is 0x04 for UICC reset */
    public boolean isUICCReset() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x04);
    }

    /** Indicates whether command qualifier is 0x05 for USIM application reset */
    public boolean isUSIMApplicationReset() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x05);
    }
    
    /** Indicates whether command qualifier is 0x06 for 3G session reset */
    public boolean isThreeGSessionReset() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x06);
    }
    
    /** Indicates whether command qualifier is 0x07 for Steering of Roaming */
    public boolean isSteeringOfRoaming() {
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        return (tempCmdQualifier==0x07);
    }
    

    /**
     * Supplies the display names for the qualifier byte. 0x08 has a name here but no setter or
     * is-method in Refresh.
     */
    private static class CommandQualifierList extends ByteEnumCoding
    {

        static final long serialVersionUID = 2782265049324530471L;

        public CommandQualifierList()
        {
            // Used for any byte value not listed below.
            setUnknownText("Unknown Command Qualifier" );
            addEnumItem( 0x00, "USIM Initialisation & Full File Change Notification");
            addEnumItem( 0x01 , "File Change Notification" );
            addEnumItem( 0x02, "USIM Initialisation & File Change Notification");
            addEnumItem( 0x03, "USIM Initialisation");
            addEnumItem( 0x04, "UICC Reset");
            addEnumItem( 0x05, "USIM Application Reset" );
            addEnumItem( 0x06, "3G Session Reset");
            addEnumItem( 0x07, "Steering of Roaming" );
            addEnumItem( 0x08, "Steering of Roaming for I-WLAN");
        }

    }

}
