package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FileList;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataTemplate;

import com.cytador.utilities.Parser;

/**
 * 
 * 6.10.1 SUBMIT MULTIMEDIA MESSAGE
 * Refer ETSI TS 102 223
 *
 */
public class SubmitMultimediaMessage extends ProactiveCommand {
    public static final String TLV_NAME = "Submit Multimedia Message";
    public static final int CMD_TYPE = 0x61;

    private static ProactiveCommandTemplate template;
            
    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Built once and shared by every instance; synchronized so concurrent first use builds a
     * single template. File list follows the common proactive command items.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new FileList());
        }
        return template;
    }

    /** Construct an empty SubmitMultimediaMessage */
    public SubmitMultimediaMessage() {
        super(TLV_NAME);
        initialise();
    }

    /** Construct a SubmitMultimediaMessage with the given file path. */
    public SubmitMultimediaMessage(String filepath) {
        this();
        // A null path still adds an empty File list; see addMMSSubmissionFile.
        addMMSSubmissionFile(filepath);
    }
    
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setSource(129);
        // Destination differs from SetUpMenu's 130.
        setDestination(131);
    }

    /**
     * 6.1.2 Coding of Alpha identifier
     * The value part is coded according to the rules for
     * "SMS default 7 bit coded alphabet" in TS 123 038.
     */
    public boolean addAlphaID(String title) {
        AlphaIdentifier alphaID = new AlphaIdentifier();
        alphaID.setAlphaID(title); 
        // The Alpha identifier is placed directly after the device identities.
        return addSimpleTlv("Device identities", alphaID);
    }
    
    /** Returns the AlphaIdentifier of this submit MMS message command. 
     * @see ProactiveCommand#getAlphaIdentifier()
     */
    @Override
    public AlphaIdentifier getAlphaIdentifier() {
        return (AlphaIdentifier)find("Alpha identifier");
    }
    
    /**
     * Add an IconIdentifier TLV
     * @param icon IconIdentifier to add to this cmd.
     * @return true if the icon was added ok, otherwise false.
     */
    public boolean addIconIdentifier(IconIdentifier icon) {
        return addSimpleTlv("Device identities", new String[] { "Alpha identifier" }, icon);
    }

    /**
     * @return the IconIdentifierTLV of this command, or null of not present.
     */
    public IconIdentifier getIconIdentifier() {
        return (IconIdentifier)find("Icon Identifier");
    }

    /** Returns the FileList containing the MMS message to be submitted if
     * present in this command, or null otherwise.
     */
    public FileList getMMSSubmissionFile() {
        return (FileList)find("File list");
    }

    /**
     * 6.1.1 Coding of File list
     * 
     * Add a File List TLV to this command containing the encoded file
     * represented by the given input String.
     * The input String must be in hex in the form 00 01 02 ... or 000102...
     * 
     * @param fileString String representing the File List to add to this 
     * command in hex, with a space between bytes, or without.
     * @return true if the file was added ok or false if there was a parsing
     * error due to invalid input data.
     */
    public boolean addMMSSubmissionFile(String fileString) {
        boolean added = true;
        FileList fileList = new FileList();
        // A null string skips parsing, which leaves the File list empty with length 0; this is
        // what the no-argument overload relies on.
        if (fileString != null) {
            Parser p = new Parser(16);
            try {
                fileList.setFileList(p.toByteArray(fileString));
            }
            catch (NumberFormatException nfe) {
                // Invalid hex adds nothing, so the command is left unchanged.
                added = false;
            }
        }
        if (added) {
            // Goes after the device identities and any Alpha identifier or Icon Identifier already
            // present.
            added = addSimpleTlv("Device identities", new String[]{ "Alpha identifier", "Icon Identifier" }, fileList);
        }        
        return added;
    }

    /**
     * 6.1.1 Coding of File list
     * 
     * Add a File List TLV to this command. The Tlv will contain a "length" of 0
     * and is intended to be used for instantiating a message without a pre-existing
     * MMS from the end-user.
     * @return true if the file was added ok, otherwise false.
     */
    public boolean addMMSSubmissionFile() {
        return addMMSSubmissionFile(null);
    }    

    
    /**
     * 6.1.11 Coding of Multimedia Message Identifier 
     * 
     * @param mmi MultimediaMessageIdentifier to be added to this command.
     * @return true if the TLV was added ok, otherwise false.
     */
    public boolean addMultimediaMessageIdentifier(MultimediaMessageIdentifier mmi) {
    	return addSimpleTlv("File list", mmi);
    }

    /**
     * 6.1.11 Coding of Multimedia Message Identifier
     * 
     * @return the MultiMediaMessageIdentifier contained in this command if present, otherwise null. 
     */
    public MultimediaMessageIdentifier getMultimediaMessageIdentifier() {
    	return (MultimediaMessageIdentifier)find("Multimedia Message Identifier");
    }

    /**
     * 6.1.3 Coding of Text attribute  
     * 
     * @param textAttribute text attribute to add to this command.
     * @return true if the TLV was added ok, otherwise false.
     */
    public boolean addTextAttribute(TextAttribute textAttribute) {
        // Uses the form of addSimpleTlv that takes several preceding names, so the attribute
        // follows whichever of Alpha identifier and File list is present and comes before a
        // Multimedia Message Identifier.
        return addSimpleTlv(
            new String[] { "Alpha identifier", "File list" }, 
            new String[] { "Multimedia Message Identifier" }, 
            textAttribute
        );
    }
    
    /** 
     * 6.1.3 Coding of Text attribute
     * @return the TextAttribute contained in this command if present, otherwise null.
     */
    public TextAttribute getTextAttribute() {
        return (TextAttribute)find("Text Attribute");
    }
    
    /**
     * 6.1.31 Coding of Frame identifier
     * 
     * @param frameIdentifier the DataItem to add to this SubmitMultimediaMessage
     * @return true if the TLV was added ok, otherwise false.
     */
    public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
        return addSimpleTlv(
            "Device identities", 
            new String[] { "Multimedia Message Identifier", "Text Attribute" }, 
            frameIdentifier
        );
    }
    
    /**
     * 6.1.31 Coding of Frame identifier
     * 
     * @return the FrameIdentifier contained in this SubmitMultimediaMessage if present, otherwise null.
     */
    public FrameIdentifier getFrameIdentifier() {
        return (FrameIdentifier)find("Frame identifier");
    }



}
