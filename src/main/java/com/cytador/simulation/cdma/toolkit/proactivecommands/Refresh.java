package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AID;
import com.cytador.simulation.cdma.toolkit.simpletlvs.FileList;
import com.cytador.utilities.Parser;

/**
 *This class holds the REFRESH proactive command to be send from the UICC to ME
 *
 */
public class Refresh extends ProactiveCommand {

	private static final long serialVersionUID = 7082132866838968548L;

	private static final String TLV_NAME = "Refresh";

	private static final int CMD_TYPE = 0x01;
	
	/**
	 * A single enum coding is shared by every instance. createCommandQualifier wraps it in a new
	 * ByteDI each time, so instances never share a qualifier value.
	 */
	private static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();

	/**
	 * Prototype definition for a REFRESH proactive command.
	 */
	private static ProactiveCommandTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Inner class implementation of a COMMAND QUALIFIER in REFRESH proactive command
	 */
	private static class CommandQualifierList extends ByteEnumCoding {
		static final long serialVersionUID = 2782265049324530471L;

		public CommandQualifierList() {
			setUnknownText("Unknown Command Qualifier");
			addEnumItem(0x00, "NAA Initialisation & Full File Change Notification");
			addEnumItem(0x01, "File Change Notification");
			addEnumItem(0x02, "NAA Initialisation & File Change Notification");
			addEnumItem(0x03, "NAA Initialisation");
			addEnumItem(0x04, "UICC Reset");
			addEnumItem(0x05, "NAA Application Reset, only applicable for a 3G platform");
			addEnumItem(0x06, "NAA Session Reset, only applicable for a 3G platform");
		}
	}

	/**
	 * Lazy and synchronized, so concurrent first constructions build only one template. Every
	 * Refresh uses this same prototype, so it must not be changed for one instance.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if(template == null) {
			template = new ProactiveCommandTemplate();
		}
		return template;
	}

	public Refresh() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		// The base initialisation must run first so the command details and device identities
		// exist before the type, qualifier and destination are written into them.
		super.initialiseImpl();

		setTypeOfCommand(CMD_TYPE);
		// The default qualifier is 0x00. Callers pick another mode with the other setters after
		// construction.
		setNAAInitAndFullFileChangeNotification();
		// The destination device identity is fixed at 130 for this command.
		setDestination(130);
	}

	/**
	 * Creates a new COMMAND QUALIFIER for a REFRESH proactive command with the default settings for this type.
	 * It is necessary to create the new instance here since the COMMAND QUALIFIER for this class is static.
	 * 
	 * @return	DataItem	This is a COMMAND QUALIFIER for a REFRESH proactive command.
	 */
	@Override
	public DataItem createCommandQualifier() {
		return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
	}

	/**
	 * Adds a file list to this proactive command.
	 * 
	 * @param fileString	this is a String containing the string representation of the 
	 * 						file list to add. (Each two characters will be converted to 
	 * 						a byte.) If null then an empty file list will be added just
	 * 						for places where such a parameter is needed.  
	 * @return				True if the file list was added successfully to this proactive 
	 * 						command, otherwise false.
	 */
	public boolean addFileList(String fileString) {
		FileList fileList = new FileList();

		// A null string still adds an empty File list TLV, so the command carries the element
		// where a parameter is required.
		if(fileString != null) {
			// Radix 16 turns each two characters into one byte, so "3F00" gives the bytes 0x3F and
			// 0x00.
			Parser p = new Parser(16);
			try {
				fileList.setFileList( p.toByteArray(fileString) );
			}	catch (NumberFormatException e) {
				return false;
			}
		}
		return addSimpleTlv( "Device identities", fileList);
	}

	public boolean addFileList() {
		return addFileList(null);
	}

	/**
	 * Returns the file list instance in this proactive command, if it is present.
	 * 
	 * @return	FileList	This is the file list in this proactive command if it is present.
	 * 						Otherwise null.
	 */
	public FileList getFileList() {
		return (FileList) find("File list");
	}

	/**
	 * Adds AID to this proactive command.
	 * 
	 * @param aid	This is the AID to add in this proactive command.
	 * @return		True if the AID was added successfully to this proactive command, 
	 * 				otherwise false.
	 */
	public boolean addAID(AID aid) {
		// The AID is placed after Device identities and ahead of any File list.
		return addSimpleTlv("Device identities", new String[] {"File list"}, aid);
	}

	/**
	 * Returns the AID value in this proactive command, if it is present.
	 * 
	 * @return	AID	This is the AID in this proactive command if it is present. Otherwise
	 * 				null.
	 */
	public AID getAID() {
		return (AID) find("Application Identifier");
	}

	/**
	 * Uicc/terminal interface: NAA Initialisation and Full File Change Notification
	 */ 
	public void setNAAInitAndFullFileChangeNotification() {
		// These setters write the whole qualifier byte, and each value must match an entry in
		// CommandQualifierList. Codes 0x05 and 0x06 can be decoded but have no setter.
		getCommandDetails().setCommandQualifier(0x00);
	}

	/**
	 * Uicc/terminal interface: File Change Notification
	 */	 
	public void setFileChangeNotification() {
		getCommandDetails().setCommandQualifier(0x01);
	}

	/**
	 * Uicc/terminal interface: NAA Initialisation and File Change Notification
	 */
	public void setNAAInitAndFileChangeNotification() {
		getCommandDetails().setCommandQualifier(0x02);
	}

	/**
	 * Uicc/terminal interface: NAA Initialisation
	 */
	public void setNAAInit() {
		getCommandDetails().setCommandQualifier(0x03);
	}
	
	/**
	 * Uicc/terminal interface: UICC Reset
	 */	 
	public void setUICCReset() {
		getCommandDetails().setCommandQualifier(0x04);
	}

	/*
	 * Uicc/terminal interface: NAA Application Reset, only applicable for a 3G platform
	 * 
	 * Note: there is no set method for this
	 */

	/*
	 * Uicc/terminal interface: NAA Session Reset, only applicable for a 3G platform
	 * 
	 * Note: there is no set method for this
	 */

	public boolean isNAAInitAndFullFileChangeNotification() {
		// Each check compares the whole qualifier, so codes 0 to 4 match exactly one method, while
		// 5, 6 and unknown codes match none.
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if(tempCmdQualifier == 0)
			return true;
		return false;
	}	

	public boolean isFileChangeNotification() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if(tempCmdQualifier == 1)
			return true;
		return false;
	}

	public boolean isNAAInitAndFileChangeNotification() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if(tempCmdQualifier == 2)
			return true;
		return false;
	}

	public boolean isNAAInit() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if(tempCmdQualifier == 3)
			return true;
		return false;
	}
	
	public boolean isUICCReset() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		if(tempCmdQualifier == 4)
			return true;
		return false;
	}
}
// end class Refresh
