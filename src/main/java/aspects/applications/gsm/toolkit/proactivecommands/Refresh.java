package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.FileList;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.utilities.Parser;

public class Refresh extends ProactiveCommand {

    static final long serialVersionUID = 7851581220500756908L;

    public final static String TLV_NAME = "Refresh";

    public final static int CMD_TYPE = 0x01;
    
    /**
     * Position at which the file list is inserted or replaced in the command value.
     */
    private static final int FILELIST_INDEX = 3;

    /**
     * Names the five defined Refresh qualifier values; any other value is shown as unknown.
     */
    private static class CommandQualifierList extends ByteEnumCoding {

	static final long serialVersionUID = 7127778936956492046L;

	public CommandQualifierList() {
	    setUnknownText("Unknown Command Qualifier");
	    addEnumItem(0x00,
			"SIM Initialisation & Full File Change Notification");
	    addEnumItem(0x01, "File Change Notification");
	    addEnumItem(0x02, "SIM Initialisation & File Change Notification");
	    addEnumItem(0x03, "SIM Initialisation");
	    addEnumItem(0x04, "SIM Reset");
	}
    }

    /**
         * Command qualifier coding for the Refresh proactive command.
         */
    public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();

    private static ProactiveCommandTemplate template;

    /*
     * (non-Javadoc)
     * @see aspects.applications.gsm.toolkit.general.CommandDetails#createDefaultTemplate()
     */
    @Override
    protected DataTemplate createDefaultTemplate() {
	return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
	if (template == null) {
	    template = new ProactiveCommandTemplate();
	}
	return template;
    }

    /**
         * Creates a default Refresh with no file list.
         */
    public Refresh() {
	super(TLV_NAME);
	initialise();
    }

    /**
         * Creates a new instance of Refresh and sets the TLV map passed in.
         */
    public Refresh(TLVMap tlvMap) {
	this();
	setMap(tlvMap);
    }

    /**
         * Sets the command type, the default command qualifier and the
         * destination device.
         */
    protected void initialiseImpl() {
	super.initialiseImpl();
	setTypeOfCommand(CMD_TYPE);
	// The default qualifier is 0x00, SIM initialisation with full file change notification.
	SIMInit_FullFileChange();
	// The byte-typed destination as a negative int: -126 is 0x82 in an unsigned byte.
	setDestination(-126);
    }

    /**
         * Creates the command qualifier data item using the Refresh command
         * qualifier coding.
         */
    public DataItem createCommandQualifier() {
	return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
    }

    /**
         * Adds a file list parsed from the hexadecimal string passed in. If the
         * string cannot be parsed, the file list is not added.
         *
         * @param fileString
         *                the String containing the file list to add
         * @return true if the filelist was added, and false if the string could not be parsed successfully
         */
    public boolean addFileList(String fileString) {
	FileList fileList = new FileList();
	// A null string leaves the file list empty, which is how addFileList() adds an empty list.
	if (fileString != null) {
	    Parser p = new Parser(16);
	    try {
		fileList.setFileList(p.toByteArray(fileString));
	    } catch (NumberFormatException e) {
		return false;
	    }
	}
	// Replaces any file list already at this position, so repeated calls keep just one.
	addOrReplace(fileList, FILELIST_INDEX);

	return true;
    }

    /**
         * Adds an empty filelist
         */
    public boolean addFileList() {
	return addFileList(null);
    }

    public FileList fileList() {
	return (FileList) find("File list");
    }

    /**
         * Sets the command qualifier to SIM Initialisation & Full File Change
         * Notification
         */
    public void SIMInit_FullFileChange() {
	getCommandDetails().setCommandQualifier(0x00);
    }

    /**
         * Sets the command qualifier to File Change Notification
         */
    public void fileChange() {
	getCommandDetails().setCommandQualifier(0x01);
    }

    /**
         * Sets the command qualifier to SIM Initialisation & File Change Notification
         */
    public void SIMInit_FileChange() {
	getCommandDetails().setCommandQualifier(0x02);
    }

    /**
         * Sets the command qualifier to SIM Initialisation
         */
    public void SIMInit() {
	getCommandDetails().setCommandQualifier(0x03);
    }

    /**
         * Sets the command qualifier to SIM Reset
         */
    public void SIMReset() {
	getCommandDetails().setCommandQualifier(0x04);
    }

    /**
         * Checks if the command qualifier is SIM Init and Full File Change notification.
         */
    public boolean isSIMInit_FullFileChange() {
	// Each check compares the whole qualifier byte, so only an exact match returns true.
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	return tempCmdQualifier == 0x00;
    }

    /**
         * Checks if the command qualifier is File Change notification.
         */
    public boolean isFileChange() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	return tempCmdQualifier == 0x01;
    }

    /**
         * Checks if the command qualifier is SIM Init and File Change notification.
         */
    public boolean isSIMInit_FileChange() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	return tempCmdQualifier == 0x02;
    }

    /**
         * Checks if the command qualifier is SIM Init.
         */
    public boolean isSIMInit() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	return tempCmdQualifier == 0x03;
    }

    /**
         * Checks if the command qualifier is SIM Reset.
         */
    public boolean isSIMReset() {
	int tempCmdQualifier = (getCommandDetails()).getCommandQualifier();
	return tempCmdQualifier == 0x04;
    }
}
