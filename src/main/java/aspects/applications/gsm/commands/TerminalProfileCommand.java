/*
 * Models a GSM Terminal Profile command, instruction 16, which sends a profile block as command
 * data and expects no response data. Lc starts at 6, and setLength and getLength read and write
 * it. Both file system hooks only set a good status word. The command data template is a
 * structured TerminalProfile data item.
 */
package aspects.applications.gsm.commands;

import aspects.applications.gsm.toolkit.general.TerminalProfile;
import aspects.structure.data.DataItem;

public class TerminalProfileCommand extends GSMCommandResponse {
						
	private static final String instructionName = "Terminal Profile";
	private static final int INS = 16; 		
	private static final int P1 = 0;
	private static final int P2 = 0;
	private static final int P3 = 6;	
		          
	// **********************************************************************
	//                              Constructor
	// **********************************************************************		
	public TerminalProfileCommand() {
		hasCommandData(true);
		hasResponseData(false);
		
		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLc(P3);
		
		setName(instructionName); 		
	}
	
	// **********************************************************************
	//                              Setup methods
	// **********************************************************************			
	public boolean setLength(final int length)
	{
		// Only Lc is changed; the profile bytes are set separately, so the caller must keep the
		// two consistent.
		return safeSetLc(length);
	}
	
	public int getLength()
	{
		return getLc();
	}

	public boolean setProfileDownload(final int[] data)
	{		
		return safeSetCommandData(data);
	}
	
	public boolean setProfileDownload(final byte[] data)
	{
		// The bytes are widened to ints before they are stored, so both overloads go through the
		// same safeSetCommandData check.
		return safeSetCommandData(byteArrayToIntArray(data));
	}

	public int[] getProfileDownload()
	{
		return getCommandData();
	}
	
	public byte[] getProfileDownloadByte()
	{
		return getCommandDataByte();
	}
	
	// **********************************************************************
	//                         File system interaction
	// **********************************************************************	
	public boolean verifyAgainstFileSystem() {
		// No file system check is made, so the command always completes with a good status.
		setStatusWord(goodStatus());
		
		return true;
	}
	
	public boolean defaultResponse() {
		setStatusWord(goodStatus());
		
		return true;
	}

	// **********************************************************************
	//                             Validation
	// **********************************************************************				
	public boolean verifyInstruction(int value)	{return value == INS;}
	public boolean verifyP1(int value)	{return value == P1;}
	public boolean verifyP2(int value)	{return value == P2;}
	/**
	 * Any Lc passes here, so the profile length is checked nowhere in this class.
	 */
	public boolean verifyLc(int value)	{return true;}
	public boolean verifyLe(int value)	{return true;}

	// **********************************************************************
	//                             Descriptions 
	// **********************************************************************				
	public String describeInstruction()	{return instructionName;}
	public String describeP1() {return "No meaning";}
	public String describeP2() {return "No meaning";}
	public String describeLc() {return "Length of command data";}
	public String describeLe() {return "No meaning";}
	public String describeCommandData() {return "Data";}
	public String describeResponseData() {return "No meaning";}
	
	public boolean isP1Changeable() {return false;}
	public boolean isP2Changeable() {return false;}
		
	public DataItem getCommandDataTemplate()
	{
		// Returns a new TerminalProfile on every call, so no values are carried over from earlier
		// templates.
		return new TerminalProfile();
	}
}
