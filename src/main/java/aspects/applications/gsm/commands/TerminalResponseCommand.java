/*
 * Models a GSM Terminal Response command, instruction 20, which sends response data from the
 * terminal as command data and expects nothing back. Lc starts at 0, and setLength and getLength
 * read and write it. Both file system hooks only set a good status word. The template offers a
 * structured TerminalResponse until one is already in place.
 */
package aspects.applications.gsm.commands;

import aspects.applications.gsm.toolkit.general.TerminalResponse;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;

public class TerminalResponseCommand extends GSMCommandResponse {
							
	private static final String instructionName = "Terminal Response";
	private static final int INS = 20; 		
	private static final int P1 = 0;
	private static final int P2 = 0;
	/**
	 * Lc starts at 0 because there is no default payload; callers set the length together with the
	 * data.
	 */
	private static final int P3 = 0;	
		       
	// **********************************************************************
	//                              Constructor
	// **********************************************************************				
	public TerminalResponseCommand() {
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
		// Only Lc is changed, and the result of safeSetLc is passed back; the response bytes are
		// set separately.
		return safeSetLc(length);
	}
	
	public int getLength()
	{
		return getLc();
	}

	public boolean setTerminalResponseData(final byte[] data)
	{
		// The bytes are widened to ints before they are stored, so both overloads go through the
		// same safeSetCommandData check.
		return safeSetCommandData(byteArrayToIntArray(data));
	}
	
	public boolean setTerminalResponseData(final int[] data)
	{
		return safeSetCommandData(data);
	}
	
	public byte[] getTerminalResponseDataByte()
	{
		return getCommandDataByte();
	}

	public int[] getTerminalResponseData()
	{
		return getCommandData();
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
	 * Any Lc passes, so the length is never checked against the data.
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
		// While the command data is still a plain byte field, a new structured TerminalResponse is
		// offered. Any other item is returned as it is, so a structured item already in use keeps
		// its values.
		final DataItem cmdData = getCommandDataItem();
		if (cmdData instanceof ByteFieldDI)
			return new TerminalResponse();
		else
			return cmdData;
	}
}
