/*
 * Models a GSM Select command, instruction 164, whose two-byte command data is a file identifier,
 * set to 3F00 at construction. setFileID splits an int into a high and a low byte, and getFileID
 * joins them back. defaultResponse passes the identifier to the GSM file access layer and stores
 * the bytes it returns as response data. A status of 6A 82 from that layer is rewritten to 94 04.
 * valueResponseData renders the first seven response bytes as readable text.
 */
package aspects.applications.gsm.commands;

import aspects.filesystem.ISOException;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

public class SelectCommand extends GSMCommandResponse
{
		
	private static final String instructionName = "Select";
	private static final int INS = 164; 		
	private static final int P1 = 0;
	private static final int P2 = 0;
	private static final int P3 = 2;	

	/**
	 * Static and shared by every instance; the constructor loads it as command data and the
	 * command data template starts from it.
	 */
	private static byte fileID[] = {0x3f, 0x00};	
	// **********************************************************************
	//                              Constructor
	// **********************************************************************		
	public SelectCommand()
	{
		hasCommandData(true);
		hasResponseData(true);
		
		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLc(P3);
		
		setName(instructionName);
		
		setCommandData(fileID);	
	}
	
	// **********************************************************************
	//                              Setup methods
	// **********************************************************************		
	public boolean setFileID(final int fileID)
	{
		// Only the low 16 bits are used, so 0x7F20 becomes {0x7F, 0x20} and any higher bits are
		// dropped. The method always returns true.
		int temp[] = {
			(fileID >> 8) & 0x000000ff,
			(fileID & 0x000000ff)			
		};
		
		setCommandData(temp);
		
		return true;
	}
	
	public int getFileID()
	{
		int fileID = 0;
		
		// If the command data is missing or has fewer than two values, the exception is swallowed
		// and the value built so far is returned, which is 0 when nothing was read.
		try {
			fileID = getCommandData()[0] & 0x000000ff;
			fileID <<= 8;
			fileID |= getCommandData()[1] & 0x000000ff;			
		} catch (Exception e) { }
						
		return fileID;
	}
	
	// **********************************************************************
	//                         File system interaction
	// **********************************************************************	
	public boolean verifyAgainstFileSystem() 
	{
		try {
			GSM app = (GSM)getApplication();
			app.getApplicationData();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
						
			fileAccess.checkSelect();			
		} catch (ISOException e) {handleISOException(e);}
		
		return lookUpStatusWord().completed();
	}
	
	public boolean defaultResponse() 
	{
		try {
			GSM app = (GSM)getApplication();
			app.getApplicationData();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
			
			byte responseData[] = fileAccess.select(getFileID());
			setResponseData(responseData);		
		
			setStatusWord(goodStatus());
		} catch (ISOException e) {
			handleISOException(e);
			// handleISOException first sets the status from the exception. Only the pair 6A 82 is
			// then replaced by 94 04, and every other status is left as it is.
			if (getSW1() == 0x6a && getSW2() == 0x82)
				setStatusWord(0x94, 0x04);
		}
		
		return true;
	}
	
	// **********************************************************************
	//                             Validation
	// **********************************************************************	
	public boolean verifyInstruction(int value)	{return value == INS;}
	public boolean verifyP1(int value)	{return value == P1;}
	public boolean verifyP2(int value)	{return value == P2;}
	public boolean verifyLc(int value)	{return value == P3;}
	public boolean verifyLe(int value)	{return true;}
		
	// **********************************************************************
	//                             Descriptions 
	// **********************************************************************			
	public String describeInstruction()	{return instructionName;}
	public String describeP1() {return "No meaning";}
	public String describeP2() {return "No meaning";}
	public String describeLc() {return "Length of command data";}
	public String describeLe() {return "Length of response data";}
	public String describeCommandData() {return "File ID";}
	public String describeResponseData() {return "File response data";}
	
	public String valueResponseData()
	{
		String returnValue = "";			
		final int[] responseData = getResponseData();
			
		try {
			// Byte layout: 0-1 RFU, 2-3 memory, 4-5 file ID, 6 file type (1 MF, 2 DF, 4 EF, any
			// other value RFU). If the response is too short, the index fault stops the text at
			// the last complete part.
			returnValue += "RFU: " + byteRepresentation(responseData[0]) + byteRepresentation(responseData[1]) + "; ";
			returnValue += "Memory: " + byteRepresentation(responseData[2]) + byteRepresentation(responseData[3]) + "; ";	
			returnValue += "File ID: " + byteRepresentation(responseData[4]) + byteRepresentation(responseData[5]) + "; ";
					
			returnValue += "File type: ";
			switch (responseData[6]) {
				case 1:
					returnValue += "MF"; 
					break;
				case 2:
					returnValue += "DF";
					break;
				case 4:
					returnValue += "EF";
					break;
				default:
					returnValue += "RFU";	
			}
					
			returnValue += "; ";
					
			if (responseData[6] != 1 && responseData[6] != 2 && responseData[6] == 4) {
					
			}					
		} catch (Exception e) {}
		
		return returnValue;
	}
	
	public boolean isP1Changeable() {return false;}
	public boolean isP2Changeable() {return false;}
		
	public DataItem getCommandDataTemplate()
	{
		// Each call builds a new hex byte field, labelled with the command data description and
		// seeded with the static default ID.
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, fileID);
	}	
}
