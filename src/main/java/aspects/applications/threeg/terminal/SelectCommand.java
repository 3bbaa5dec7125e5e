package aspects.applications.threeg.terminal;

import com.cytador.utilities.ByteUtils;

/**
 * The Select command is used to select a file to be referenced by subsequent
 * smart card commands. Files can be located using the RTAB file system,
 * found in <b>aspects.filesystem</b>. Files can alse be located using Path
 * APDU services inherent to the 3GPP USIM standard.
 * @see <a href="http://www.etsi.org">ETSI specification TS 102 221-8.3.1</a>
 * 
 *
 */
public class SelectCommand extends ThreeGCommand {
	
	/**
	 * Builder for the Select command: P1 picks how the file is identified, and P2 holds the
	 * response type, activation or termination, and occurrence bits.
	 */
	private static String commandName = "Select";

	// Select commands IDs
	private static int INS = 0xA4;
	private static int CLA = 0x00;
	
	// 3GPP USIM Select modes
	private static final int SELECT_BY_FILEID = 0x00;
	private static final int SELECT_CHILD_DF = 0x01;
	private static final int SELECT_PARENT_DF = 0x03;
	private static final int SELECT_BY_DF_NAME = 0x04;
	private static final int SELECT_BY_PATH_FROM_MF = 0x08;
	private static final int SELECT_BY_PATH_FROM_DF = 0x09;
	
	// 3GPP Select Activation indicator
	private static final int ACTIVATION = 0x00;
	// 3GPP Select Termination indicator
	private static final int TERMINATION = 0x40;	
	
	// 3GPP Select response indicators
	private static final int RETURN_FCP_TEMPLATE = 0x04;
	private static final int NO_DATA = 0x0C;		
	
	// 3GPP Select next occurrence indicators
	private static final int FIRST = 0;
	private static final int LAST = 1;
	private static final int NEXT = 2;
	private static final int PREVIOUS = 3;
	
	/**
	 * Creates a standard Select command to return the data for the select file 
	 * in the form of an FCP template. 
	 * See {@link #returnNoData()} to have template not returned.
	 */
	public SelectCommand(){
		
		super(commandName, CLA, INS, true);
		
		// init command to FCP response
		setP1(0x00);
		setP2(RETURN_FCP_TEMPLATE);
	}
	
	/**
	 * Directly sets the last two bits of the P2 parameter of the 
	 * Select command, allowing setting when file occurrence is 
	 * over 1.
	 * @param occurrence occurrence value, only the lowest two bits are used
	 */
	private void setOccurrence(int occurrence){
		
		// clear occurrence in P2
		int p2 = getP2();
		// Only the two lowest bits of P2 hold the occurrence; the mask keeps the response and
		// activation bits.
		p2 &= 0xfc;
		
		// keep only the lowest two bits of occurrence and set in P2
		occurrence &= 0x03;
		p2 |= occurrence;
		setP2(p2);
	}
	
	// *******************
	// Main mode specifiers
	// *******************
	
	/**
	 * Sets the Select command to point to the MF. This method removes
	 * any file IDs if set in the command, and also the Lc. Le must then
	 * be added if Response data was set.
	 * @return this command
	 */
	public SelectCommand mf(){
				
		// mode specifier to file id
		setP1(SELECT_BY_FILEID);
		// no data returned
		setP2(NO_DATA);
		// no command data
		removeCommandData();
		// no Le
		removeLe();
		
		// MF selection sets P2 to no data and removes Le, so returnFcp() is needed again if a
		// response is wanted.
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Selection of the file as being by a full FileID identifier.
	 * Note that it is relative to the currently selected Directory
	 * @param fileID within current Directory.
	 * @return this command
	 */
	public SelectCommand fileId(int fileID){
		
		// check fileID
		Files.checkFileId(fileID);
		// mode specifier to file id
		setP1(SELECT_BY_FILEID);
		// add in command data
		byte[] data = ByteUtilities.intToTwoBytes(fileID);
		// The file ID goes in as two bytes of command data, replacing any earlier data.
		setCommandData(data);
		
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Select command to one which selects only a Child DF using its file ID.
	 * Note: The fileID must represent a DF only.
	 * @param fileID file ID of the child DF
	 * @return this command
	 */
	public SelectCommand childDf(int fileID){
		
		Files.checkFileId(fileID);
		
		setP1(SELECT_CHILD_DF);
		byte[] data = ByteUtilities.intToTwoBytes(fileID);
		setCommandData(data);
		
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Select command to select the parent DF of the current DF.
	 * Any command data is removed.
	 * @return this command
	 */
	public SelectCommand parentDf(){
		
		setP1(SELECT_PARENT_DF);
		// Parent DF selection carries no command data, so any file ID or path set earlier is
		// cleared.
		removeCommandData();
		
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Select command to use the application name to identify the EF/DF.
	 * @param dfName application name in byte array
	 * @return this command
	 */
	public SelectCommand dfName(byte[] dfName){
		
		Files.checkDfName(dfName);
		
		setP1(SELECT_BY_DF_NAME);
		setCommandData(dfName);
		
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Select command to use an absolute path to the file from the MF.
	 * The path should consist of a valid sequence of file IDs with no other data.
	 * <br><br>Alternatively, the same methods exists with an integer array input, the
	 * path then being input as big endian 16 bit words.
	 * <br><br>Note: the MF may be the leading part of this, though it is not required.
	 * @param path path of file IDs
	 * @return this command
	 */
	public SelectCommand pathFromMf(byte[] path){
		
		Files.checkPath(path);
				
		setP1(SELECT_BY_PATH_FROM_MF);
		setCommandData(path);
		
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Select command to use an absolute path to the file from the MF.
	 * The fileIDs should consitute a valid filesystem path, and be directly 
	 * correct for use in the data for the command. The integers are turned
	 * directly into 16 bit words, the master file may be neglected for this
	 * though it is not forbidden, for a direct path to the EF.
	 * @param fileIDPath file IDs of the path
	 * @return this command
	 */
	public SelectCommand pathFromMf(int... fileIDPath){
		// Each int becomes a big-endian 16 bit word, so (0x3F00, 0x7F10) becomes bytes 3F 00 7F
		// 10.
		return pathFromMf(ByteUtils.unsigned16BitIntsToBytesMSB(fileIDPath));
	}
	
	/**
	 * Sets the Select command to use a path from the current DF. 
	 * @param path path of file IDs
	 * @return this command
	 */
	public SelectCommand pathFromDf(byte[] path){
			
		Files.checkPath(path);
				
		setP1(SELECT_BY_PATH_FROM_DF);
		setCommandData(path);
		
		return (SelectCommand) this;
	}
		
	// *******************
	// Activation Specifiers
	// *******************
	
	/**
	 * Sets the Activation of the file, meaning it can be used 
	 * by subsequent commands (e.g. read binary, update record)
	 * <br><br>Note: There is no restriction on Activating something
	 * which is already active.
	 * @return this command
	 */
	public SelectCommand activation(){
		
		// Bits 5-7 are cleared before the indicator is set, so this undoes an earlier
		// termination().
		setP2((getP2() &0x1F) | ACTIVATION);
		
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Termination of the file, meaning it can no longer
	 * be used for subsequent commands (e.g. read binary, update 
	 * record) without another activation step.
	 * @return this command
	 */
	public SelectCommand termination(){
		
		// Same bits as activation(): the last of the two calls decides P2 bit 6.
		setP2((getP2() &0x1F) | TERMINATION);
		
		return (SelectCommand) this;
	}
	
	// *******************
	// Occurrence Specifiers
	// *******************
	
	/**
	 * Sets the Occurrence of the file. For all but the Select by DF Name
	 * calls, this should be 0. For the DF Name Selector however this
	 * value is crucial to obtain different DFs with the same name.
	 * @param occurrence - occurrence value in the range 0-3.
	 */
	private void occurrence(int occurrence){
								
		// occurrence mode specifier to DF Name
		setP1(SELECT_BY_DF_NAME);
		// set occurrence bits
		setOccurrence(occurrence);
	}	
	
	/**
	 * Sets the Occurrence of the file to be the first available.
	 * @see {@link #occurrence(int)}
	 * @return this command
	 */
	public SelectCommand first(){
		
		// Every occurrence setter also forces P1 to select by DF name, overriding any earlier
		// mode.
		occurrence(FIRST);
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Occurrence of the file to be the last available.
	 * @see {@link #occurrence(int)}
	 * @return this command
	 */
	public SelectCommand last(){
		
		occurrence(LAST);
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Occurrence of the file to be next after the last one selected.
	 * @see {@link #occurrence(int)}
	 * @return this command
	 */
	public SelectCommand next(){
		
		occurrence(NEXT);
		return (SelectCommand) this;
	}
	
	/**
	 * Sets the Occurrence of the file to be previous after the last one selected.
	 * @see {@link #occurrence(int)}
	 * @return this command
	 */
	public SelectCommand previous(){
		
		occurrence(PREVIOUS);
		return (SelectCommand) this;
	}
	
	// *******************
	// Response Specifiers
	// *******************
	
	/**
	 * Sets the data in the response to be a File Control Parameter
	 * response object.
	 * @return this command
	 */
	public SelectCommand returnFcp(){
		
		// Mask 0x9C covers the response bits; other bits are kept. Example: P2 0x0D becomes 0x05.
		int mask = 0x9C;
		int currentValue = getP2();
		int p2 = (currentValue & ~mask);
		int newValue = (RETURN_FCP_TEMPLATE & mask);
		p2 |= newValue;
		setP2(p2);
		
		// Le is added only when the command expects response data, so an earlier le() value is
		// kept.
		if(hasResponseData() == false){
			// set Le to 0 for simple response expectance
			setLe(0);
		}
		
		return (SelectCommand) this;
	}
	
	/**
	 * *Unsupported*<br>Sets the 3GPP USIM Select command to return the File Control Information
	 * data, as formally set out in the ISO 7816 standard.  
	 * @return this command
	 */
	public SelectCommand returnFci(){
		
		// Clears every P2 bit except the occurrence, so activation or termination bits are dropped
		// too.
		int mask = 0x03;
		int currentValue = getP2();
		int p2 = (currentValue & mask);
		setP2(p2);
		
		if(hasResponseData() == false){
			// set Le to 0 for simple response expectance
			setLe(0);
		}

		return (SelectCommand) this;
	}
	
	/**
	 * Sets the data returned to be non-existent. This will allow the
	 * response data to be ignored safely.
	 * @return this command
	 */
	public SelectCommand returnNoData(){
		
		// Example: P2 0x44 (termination, FCP) becomes 0x4C, so the termination bit is kept.
		int mask = 0x9C;
		int currentValue = getP2();
		int p2 = (currentValue & ~mask);
		int newValue = (NO_DATA & mask);
		p2 |= newValue;
		setP2(p2);
		
		// Le is removed only for a command that expects response data, matching returnFcp().
		if(hasResponseData() == true){
			// remove Le for no data
			removeLe();
		}

		return (SelectCommand) this;
	}
	
	
	// *******************
	// Compulsory Parameters
	// *******************
	
	public SelectCommand le(int le) {
		setLe(le);
		return (SelectCommand) this;
	}
	
	
	// *******************
	// Commonality Parameters
	// *******************
	public SelectCommand channel(int channel) {
		setChannel(channel);
		return (SelectCommand) this;
	}
	
	
	
}
