/*
 * Models a GSM Status command, instruction 242, which reads the status record from the GSM file
 * access layer and returns it as response data. The command has no command data, so its length
 * parameter is Le, which setLength and getLength handle. defaultResponse fetches the whole record,
 * copies as many leading bytes as Le allows and stores that copy. valueResponseData decodes the
 * first seven bytes with the same layout used for Select.
 */
package aspects.applications.gsm.commands;

import aspects.filesystem.ISOException;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

public class StatusCommand extends GSMCommandResponse
{
		
	private static final String instructionName = "Status";
	private static final int INS = 242; 		
	private static final int P1 = 0;
	private static final int P2 = 0;
	private static final int P3 = 1;
	
	
	// **********************************************************************
	//                              Constructor
	// **********************************************************************	
	public StatusCommand() {
		hasCommandData(false);
		hasResponseData(true);
		
		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		// Le, not Lc, is set, because the only length this command carries is the expected
		// response length.
		setLe(P3);
					
		setName(instructionName); 		
	}
	
	// **********************************************************************
	//                              Setup methods
	// **********************************************************************	
	public boolean setLength(final int length)
	{
		return safeSetLe(length);
	}
	
	public int getLength()
	{
		return getLe();
	}

	public boolean setStatusData(final byte[] data)
	{		
		// The byte overload stores the data directly and always reports true, while the int
		// overload returns the result of safeSetResponseData.
		setResponseData(data);
		return true;
	}
	
	public boolean setStatusData(final int[] data)
	{		
		return safeSetResponseData(data);
	}
	
	public int[] getStatusData()
	{
		return getResponseData();
	}

	public byte[] getStatusDataByte()
	{
		return getResponseDataByte();
	}

	
	// **********************************************************************
	//                         File system interaction
	// **********************************************************************	
	public boolean verifyAgainstFileSystem() 
	{
		try {
			GSM app = (GSM)getApplication();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();

			// If checkStatus throws, handleISOException records the failure, and the result comes
			// from whatever status word lookUpStatusWord then reports.
			fileAccess.checkStatus();
		} catch (ISOException e) {handleISOException(e);}
		
		return lookUpStatusWord().completed();
	}
	
	public boolean defaultResponse() 
	{
		try {
			final GSM app = (GSM)getApplication();
			final GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();			
	
			final byte[] responseData = fileAccess.status();
			
			// Le 0 means take the whole status record. A nonzero Le above the record length is
			// limited to the record length.
			int length = getLe();
			if (length == 0 || length > responseData.length)
				length = responseData.length;
				
			// For a 22-byte record, Le 1 keeps only byte 0, while Le 0 or Le 30 keeps all 22.
			final byte[] shortResponseData = new byte[length];
		
			System.arraycopy(responseData, 0, shortResponseData, 0, shortResponseData.length);
				
			setStatusData(shortResponseData);
			setStatusWord(goodStatus());			
		} catch (ISOException e) {handleISOException(e);}
		
		return true;
	}

	// **********************************************************************
	//                             Validation
	// **********************************************************************	
	public boolean verifyInstruction(int value)	{return value == INS;}
	public boolean verifyP1(int value)	{return value == P1;}
	public boolean verifyP2(int value)	{return value == P2;}
	/**
	 * There is no command data, so any Lc is accepted.
	 */
	public boolean verifyLc(int value)	{return true;}
	public boolean verifyLe(int value)	{return true;}

	// **********************************************************************
	//                             Descriptions 
	// **********************************************************************	
	public String describeInstruction()	{return instructionName;}
	public String describeP1() {return "No meaning";}
	public String describeP2() {return "No meaning";}
	public String describeLc() {return "No meaning";}
	public String describeLe() {return "Length of response data";}
	public String describeCommandData() {return "No meaning";}
	public String describeResponseData() {return "File response data";}
	
	public String valueResponseData()
	{
		String returnValue = "";			
		final int[] responseData = getResponseData();
			
		try {
			// If a piece throws partway, nothing from it is appended. So a response cut to one
			// byte by Le 1 fails at index 1, and an empty string is returned.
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
					
			if (responseData[6] != 1 && responseData[6] != 2 && responseData[6] == 4) {}
		} catch (Exception e) {}
		
		return returnValue;
	}

	public boolean isP1Changeable() {return false;}
	public boolean isP2Changeable() {return false;}
}
