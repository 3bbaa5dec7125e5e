package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FileList;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.MMContentIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageReference;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataTemplate;

import com.cytador.utilities.Parser;

/** This command is used to instruct the Mobile Device (MD) to retrieve a multimedia message.
  *
 */

public class RetrieveMultimediaMessage extends ProactiveCommand {

    /**
     * Kept fixed so that serialized instances stay readable across builds of this class.
     */
    static final long serialVersionUID = 4882239505476220969L;
    public static final String TLV_NAME = "Retrieve Multimedia Message" ;
    public static final int CMD_TYPE = 0x60;
    private static ProactiveCommandTemplate template;
    
    protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }

    /**
     * Built once and shared by all instances. It adds the Multimedia Message Reference, File list
     * and MM Content Identifier to the base template.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new MultimediaMessageReference());
            template.addDataItem(new FileList());
            template.addDataItem(new MMContentIdentifier());

        }
        return template;

    }


    public RetrieveMultimediaMessage() {  
        super(TLV_NAME);
        initialise();
    }

    /**
     * The base class sets up the command details first, and only then can the type and device
     * identities be set. Source and destination are written into the Device identities TLV.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setSource( 129 );
        setDestination( 131 );
    }

    

    /** Adds an Alpha ID tag with a string which is displayed to the user when this
     *  command is issued
     */
    public boolean addAlphaID( String title ) {
        // The Alpha ID is built empty and the title is set afterwards, rather than passed to the
        // constructor as Refresh and RunATCommand do.
        AlphaIdentifier alphaID = new AlphaIdentifier();
        alphaID.setAlphaID(title );
        return addSimpleTlv( "Device identities", alphaID );
    }

    /** Gets the optional Alpha ID, or null if it cannot be found
     */
    public AlphaIdentifier getAlphaIdentifier() {
        // Any exception from the lookup, including a failed cast, is turned into null. The getters
        // that follow do the same, except getFrameIdentifier.
        try{
            return (AlphaIdentifier) find("Alpha identifier" );
        } catch( Exception any ) {
            return null;
        }
    }

    /** Adds an Icon Identifier TLV
     */
    public boolean addIconIdentifier(IconIdentifier icon) {
        return addSimpleTlv("Device identities", new String[] {"Alpha identifier"}, icon);
    }

    /** Gets the Icon Identifier TLV   */
    public IconIdentifier getIconIdentifier() {
        try{
            return (IconIdentifier) find("Icon Identifier" );
        } catch( Exception any ) {
            return null;
        }
    }

    /** Adds a Multimedia Message Reference TLV  */
    public boolean addMultimediaMessageReference(MultimediaMessageReference mmr) {
        return addSimpleTlv("Device identities",
            new String[] {"Alpha identifier", "Icon Identifier"}, mmr);
    }
    
    /** Gets the Multimedia Message Reference TLV   */
    public MultimediaMessageReference getMultimediaMessageReference() {
        try{
            return (MultimediaMessageReference) find( "Multimedia Message Reference" );
        } catch( Exception any ) {
            return null;
        }
    }
    
    
    /** Gets the File List of the MMS reception file  */
    public FileList getMMSReceptionFile() {
        try{
            return (FileList) find("File list" );
        }catch( Exception any ) {
            return null;
        }
    }
    
    /** Sets the File List of the MMS reception file  */
    public boolean addMMSReceptionFile(String fileString) {
        FileList fileList = new FileList();
        // A null string still adds a File list TLV, with no file identities in it.
        if ( fileString != null ) {
            // Parses the text as hexadecimal, so "4F20" becomes the bytes 4F 20.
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
        // Anchored on the Multimedia Message Reference, so the File list is placed relative to
        // that TLV.
        return addSimpleTlv( "Multimedia Message Reference",
            new String[] {"Alpha identifier", "Icon Identifier"}, fileList );
    }

    
    /** Adds the File List of the MMS reception file with no MMS reception file identities */
    public boolean addMMSReceptionFile(){
        return addMMSReceptionFile(null);
    }
    

     /** Adds a Multimedia Message Identifier TLV  */
    public boolean addMultimediaMessageIdentifier(MultimediaMessageIdentifier mmi) {
        return addSimpleTlv( "MM Content Identifier", mmi );
    }

    /** Gets the Multimedia Message Identifier TLV   */
    public MultimediaMessageIdentifier getMultimediaMessageIdentifier() {
        try{
            return (MultimediaMessageIdentifier) find( "Multimedia Message Identifier" );
        }
        catch( Exception any ) {
            return null;
        }
    }
    
    /** Adds a Text Attribute TLV */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // This call passes an array of anchor names instead of a single name.
        return addSimpleTlv(
            new String[] {"Alpha identifier", "MM Content Identifier"},
            new String[] {"Multimedia Message Identifier"}, textAttribute);
    }

    /** Gets the Text Attribute TLV   */
     public TextAttribute getTextAttribute() {
        try{
            return (TextAttribute) find("Text Attribute" );
        }
        catch( Exception any ) {
            return null;
        }
    }

    /** Adds the MM Content identifier TLV  */
    public boolean addMMContentIdentifier(MMContentIdentifier mmContentIdentifier) {
        // This overload passes only the anchor names, with no list of names to follow.
        return addSimpleTlv( 
            new String[] { "Multimedia Message Reference", "File list"},
            mmContentIdentifier);
    }
    
    /** Gets the MM Content Identifier TLV   */
    public MMContentIdentifier getMMContentIdentifier() {
        try{
             return (MMContentIdentifier) find("MM Content Identifier"); 
        }
        catch( Exception any ) {
            return null;
        }
    }

    /** Adds a Frame Identifier TLV */
    public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
        return addSimpleTlv( "MM Content Identifier",
            new String[] {"Multimedia Message Identifier","Text Attribute"}, frameIdentifier);
    }

    /** Gets the Frame Identifier TLV   */
    public FrameIdentifier getFrameIdentifier() {
        // Unlike the other getters in this class, this lookup is not wrapped, so a failed cast is
        // not turned into null.
        return (FrameIdentifier) find("Frame identifier" );
    }

}
