/*
 * Builds and answers a GSM Seek command, instruction 162, whose P2 byte holds a seek type in its
 * high nibble and a search mode in its low nibble. The pattern travels as command data, and a
 * one-value record number may come back as response data. The setters keep the fields type and
 * mode in step with P2 by rebuilding it through safeSetP2, while the getters read back from P2
 * itself. verifyAgainstFileSystem has the GSM file access layer check type, mode and pattern
 * length, and defaultResponse runs the seek and stores the record number it finds.
 */
package aspects.applications.gsm.commands;

import aspects.filesystem.ISOException;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

public class SeekCommand extends GSMCommandResponse {
	
	private static final String instructionName = "Seek";
	private static final int INS = 162; 		
	private static final int P1 = 0;
	private static final int P2 = 0;
	private static final int P3 = 1;
	private static final int Le = 1;

	/**
	 * Cached type and mode, used to rebuild P2 in the setters below; only those setters write
	 * them, and they are never reread from P2.
	 */
	int type = 2;
	int mode = 0;
	
	// **********************************************************************
	//                              Constructor
	// **********************************************************************
	public SeekCommand() {
		hasCommandData(true);
		hasResponseData(true);
		
		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLc(P3);
		setLe(Le);
		
		setName(instructionName);
	}
	
	// **********************************************************************
	//                              Setup methods
	// **********************************************************************
	public boolean setSeekType(int type) {
		// Type 1..16 is stored in the high nibble as type minus 1 (0..15), so type 2 with mode 1
		// gives (1 << 4) + 1 = 17. A type out of range returns false and changes nothing.
		if (type >= 1 && type <= 16) {
			this.type = type;
			return safeSetP2(((type - 1) << 4) + mode);
		}
		
		return false;
	}

	public boolean setType1Seek() {
		// A type 1 seek carries no response data, while type 2 expects the record number back, so
		// the flag is set to match before P2 is rebuilt.
		hasResponseData(false);
		return setSeekType(1);
	}
	
	public boolean setType2Seek() {
		hasResponseData(true);
		return setSeekType(2);
	}

	public int getSeekType() {
		// This reverses the packing: P2 17 gives ((17 >> 4) & 0x0f) + 1 = 2.
		return ((getP2() >> 4) & 0x0f) + 1;
	}
	
	public boolean isType1Seek() {
		return getSeekType() == 1;
	}
	
	public boolean isType2Seek() {
		return getSeekType() == 2;
	}
	
	public boolean setBeginningForwardMode() {
		// Each mode setter rebuilds P2 from the cached type, so a type chosen earlier through
		// setSeekType is kept.
		mode = 0;
		return safeSetP2(((type - 1) << 4) + mode);
	}
	
	public boolean setEndBackwardMode() {
		mode = 1;
		return safeSetP2(((type - 1) << 4) + mode);
	}
	
	public boolean setNextLocationForwardMode() {
		mode = 2;
		return safeSetP2(((type - 1) << 4) + mode);
	}
	
	public boolean setPreviousLocationBackwardMode() {
		mode = 3;
		return safeSetP2(((type - 1) << 4) + mode);
	}
		
	public int getSeekMode() {
		return getP2() & 0x0f;
	}
	
	/**
	 * The mode is added without masking, so callers must pass 0..15 to leave the type nibble
	 * intact.
	 */
	public boolean setSeekMode(int mode) {
		this.mode = mode;
		// The type nibble is taken from the current P2 here, not from the cached type field.
		int p2 = getP2() & 0xf0;
		return safeSetP2(p2 + mode);	
	}
	
	public boolean isBeginningForwardMode() {
		return getSeekMode() == 0;
	}
	
	public boolean isEndBackwardMode() {
		return getSeekMode() == 1;
	}
	
	public boolean isNextLocationForwardMode() {
		return getSeekMode() == 2;
	}
	
	public boolean isPreviousLocationBackwardMode() {
		return getSeekMode() == 3;
	}
	
	/**
	 * Lc is set directly with no range check and always reports success; verifyLc is what limits
	 * it to 16.
	 */
	public boolean setPatternLength(int length) {
		setLc(length);
		return true;
	}
	
	public int getPatternLength() {
		return getLc();
	}
	
	public boolean setPatternData(byte[] data) {
		return safeSetCommandData(byteArrayToIntArray(data));
	}
	
	public boolean setPatternData(int[] data) {
		return safeSetCommandData(data);
	}
	
	public byte[] getPatternDataByte() {
		return getCommandDataByte();
	}
	
	public int[] getPatternData() {
		return getCommandData();
	}
	
	public boolean setMatchingRecordNumber(int recordNumber) {
		// Only a type 2 seek stores a record number; any other type returns false and leaves the
		// response data as it was.
		if (!isType2Seek()) return false;
		
		int[] getResponseData = new int[1];
		getResponseData[0] = recordNumber;
		
		return safeSetResponseData(getResponseData);
	}

	public int getMatchingRecordNumber() {
		// If no response data has been set, or the array is empty, the exception is swallowed and
		// 0 is returned.
		try {
			int[] getResponseData = getResponseData();				
			return getResponseData[0];
		} catch (Exception e) {
			return 0;	
		}
	}

	// **********************************************************************
	//                         File system interaction
	// **********************************************************************	
	public boolean verifyAgainstFileSystem() {
		try {
			// If checkSeek throws, handleISOException records the failure, and the result comes
			// from whatever status word lookUpStatusWord then reports.
			GSM app = (GSM)getApplication();
			app.getApplicationData();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
						
			fileAccess.checkSeek(getSeekType(), getSeekMode(), getPatternLength());			
		} catch (ISOException e) {handleISOException(e);}
		
		return lookUpStatusWord().completed();
	}

	public boolean defaultResponse() {
		try {
			GSM app = (GSM)getApplication();
			app.getApplicationData();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
			
			// For a type 1 seek, setMatchingRecordNumber returns false and the found record number
			// is dropped. The good status is set only when the seek did not throw, and the method
			// returns true either way.
			int responseData = fileAccess.seek(getSeekType(), getSeekMode(), getPatternDataByte());
			setMatchingRecordNumber(responseData);
		
			setStatusWord(goodStatus());
		} catch (ISOException e) {handleISOException(e);}
		
		return true;
	}
	
	// **********************************************************************
	//                             Validation
	// **********************************************************************	
	public boolean verifyInstruction(int value)	{return value == INS;}
	public boolean verifyP1(int value)	{return value == P1;}
	/**
	 * Accepts types 1 and 2 with modes 0..3, for example 16 = ((2 - 1) << 4) + 0.
	 */
	public boolean verifyP2(int value)	{return (value >= 0 && value <= 3)
	|| (value >= 16 && value <= 19);}
	public boolean verifyLc(int value)	{return value <= 16;}
	/**
	 * Le is judged against the type currently in P2: type 1 allows 0 or 1, type 2 allows only 1,
	 * and any other type rejects every value.
	 */
	public boolean verifyLe(int value)	{return isType1Seek()&&value == 0 || isType1Seek()&&value == 1 || isType2Seek()&&value == 1;}
		
	// **********************************************************************
	//                             Descriptions 
	// **********************************************************************			
	public String describeInstruction()	{return instructionName;}
	public String describeP1() {return "No meaning";}
	public String describeP2() {return "Type/Mode";}
	public String describeLc() {return "Pattern length";}
	public String describeLe() {return "Length of response data";}
	public String describeCommandData() {return "Pattern";}
	public String describeResponseData() {return "Record number";}
	public boolean isP1Changeable() {return false;}
	public boolean isP2Changeable() {return true;}
}
