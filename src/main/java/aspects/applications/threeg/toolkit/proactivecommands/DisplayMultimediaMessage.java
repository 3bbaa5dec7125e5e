/*
 * Builds the proactive command of type 0x62, whose body template adds a file list and a multimedia
 * message identifier to the common proactive-command items. The constructor calls initialise, and
 * initialiseImpl sets the command type, source and destination. The command qualifier is one byte,
 * read and written through the command details, with priority in bit 0 and message life in bit 7.
 * Optional TLVs are inserted after named items and fetched back by name.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.FileList;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ImmediateResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.MultimediaMessageIdentifier;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * <code>DisplayMultimediaMessage</code> is a ProactiveCommand.
 *
 * <p>The command is initialised with a type of command byte.
 */

public class DisplayMultimediaMessage extends ProactiveCommand{

    static final long serialVersionUID = -1828840088854650120L;

    public static final String TLV_NAME = "Display Multimedia Message";
    /**
     * TYPE_OF_COMMAND value (in decimal) for this command type. Value is {@value}.
     */
    public static final int CMD_TYPE = 0x62;

    /**
     * Built once on first use and shared by every instance; getStaticTemplate is synchronized so
     * that two concurrent first constructions cannot each build one.
     */
    private static ProactiveCommandTemplate template = null;

    protected DataTemplate createDefaultTemplate(){
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate(){
        if (template == null){
            template = new ProactiveCommandTemplate();
            template.addDataItem(new FileList());
            template.addDataItem(new MultimediaMessageIdentifier());
        }
        return template;
    }

    public DisplayMultimediaMessage(){
        super(TLV_NAME);
        initialise();
    }

    protected void initialiseImpl(){
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setSource(129);
        setDestination(130);
    }

    public DataItem createCommandQualifier(){
        // The three items cover 1 + 6 + 1 = 8 bits, and the masks below read priority from bit 0
        // and message life from bit 7.
        ReverseBitItemTemplate tempTemplate = new ReverseBitItemTemplate();        
        tempTemplate.addBitItem(new BitDI("Priority",new BooleanEnumCoding("High","Normal")));
        tempTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));
        tempTemplate.addBitItem(new BitDI("Message life",new BooleanEnumCoding("Wait for user to clear message","Clear message after a delay")));
        return new BitContainer("Command qualifier",tempTemplate); 
    }
    
    public boolean addImmediateResponse(ImmediateResponse immediateResponse){
        // Inserted after the Multimedia Message Identifier item; the result is addSimpleTlv's
        // success flag.
        return addSimpleTlv("Multimedia Message Identifier",immediateResponse);
    }

    public ImmediateResponse getImmediateResponse(){
        // Any exception from find or from the cast, such as a ClassCastException when the named
        // item has another type, gives null instead.
        try{
            return (ImmediateResponse) find("Immediate response");
        }
        catch(Exception any){
            return null;
        }
    }	
    
    public FileList getMMSSubmissionFile(){
        try{
            return (FileList) find("File list");
        }
        catch(Exception any){
            return null;
        }
    }
    
    public MultimediaMessageIdentifier getMultimediaMessageIdentifier(){
        try{
            return (MultimediaMessageIdentifier) find("Multimedia Message Identifier");
        }
        catch(Exception any){
            return null;
        }
    }    

    public boolean addFrameIdentifier(FrameIdentifier frameIdentifier){
        // Anchored on the Multimedia Message Identifier, with "Immediate response" passed as a
        // further name so that an immediate response already present is taken into account when
        // placing the frame identifier.
        return addSimpleTlv("Multimedia Message Identifier",new String[]{"Immediate response"},frameIdentifier);
    }

    public FrameIdentifier getFrameIdentifier(){
        // Unlike the getters above, nothing here catches an exception from find or the cast.
        return (FrameIdentifier)find("Frame identifier");
    }


    public void highPriority(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        // Setting bit 0 leaves the other bits, including bit 7, unchanged: 0x80 becomes 0x81.
        commandQualifier=commandQualifier|0x01;
        getCommandDetails().setCommandQualifier(commandQualifier);
    }

    public boolean isHighPriority(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        if((commandQualifier&0x01)==0x01)
            return true;
        else
            return false;
    }

    public void normalPriority(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        // Masking with 0xFE clears bit 0 and any bits above bit 7: 0x81 becomes 0x80.
        commandQualifier=commandQualifier&0xFE;
        getCommandDetails().setCommandQualifier(commandQualifier);
    }

    public boolean isNormalPriority(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        // Tests the same bit as isHighPriority, so the two always give opposite answers.
        if((commandQualifier&0x01)==0x00)
            return true;
        else
            return false;
    }

    public void clearAfterDelay(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        // Masking with 0x7F clears bit 7 and anything above it while keeping priority: 0x81
        // becomes 0x01.
        commandQualifier=commandQualifier&0x7F;
        getCommandDetails().setCommandQualifier(commandQualifier);
    }

    public boolean isClearAfterDelay(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        // Reads only bit 7, so this is always the opposite of isUserToClear.
        if((commandQualifier&0x80)==0x00)
            return true;
        else
            return false;
    }

    public void userToClear(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        commandQualifier=commandQualifier|0x80;
        getCommandDetails().setCommandQualifier(commandQualifier);
    }

    public boolean isUserToClear(){
        int commandQualifier = getCommandDetails().getCommandQualifier();
        if((commandQualifier&0x80)==0x80)
            return true;
        else
            return false;
    }
}
