/*
 * Models READ RECORD, class 0x00 and instruction 0xB2, which sends no data and returns record
 * data. verifyP2 checks the reference-control bits of P2, and the describe methods turn P1 and P2
 * into text through static helpers that work without an instance; the default status is 90 00.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class ReadRecord extends CCommandResponse {

    private static final String instructionName = "ReadRecord";

    private static final int CLA = 0x00;
    private static final int INS = 0xB2;

    /**
     * These values match the low three P2 bits that verifyP2 accepts and the cases of
     * referenceControlDescription, 0 to 6.
     */
    public static final byte FIRST = 0x00;
    public static final byte LAST = 0x01;
    public static final byte NEXT = 0x02;
    public static final byte PREVIOUS = 0x03;
    public static final byte ONLY_P1 = 0x04;
    public static final byte ALL_FROM_P1 = 0x05;
    public static final byte ALL_FROM_LAST = 0x06;

	public ReadRecord() {
		setClass(CLA);
		setInstruction(INS);
		hasCommandData(false);
		hasResponseData(true);
	}

	public boolean verifyP2(int value) {
		// Values above 0xF7 fail first; below that only the low three bits count, so 0x0E (low
		// bits 6) passes while 0x0F (low bits 7) fails.
		if (value > 0xF7) return false;
		switch (value & 0x0007) {
		case 0x00: return true;
		case 0x01: return true;
		case 0x02: return true;
		case 0x03: return true;
		case 0x04: return true;
		case 0x05: return true;
		case 0x06: return true;
		}
		return false;
	}

    public boolean defaultResponse()
    {
        setStatusWord(0x90,0x00);
        return true;
    }	

    public static String recordControlDescription(int P1) {
    	// P1 zero means the current record and any positive P1 names a record number.
    	if (P1 == 0) return "Use the current record number";
    	if (P1 > 0) return "Use the specified record number";
    	return "Cannot Decode P1";    
    }
    
    public static String referenceControlDescription(int P2) {
        // The switch compares the full P2, so only 0x00 to 0x06 get a label; a value with upper
        // bits set, such as 0x0C, falls to RFU.
        switch (P2) {
	        case 0x00: return "Read first occurrence";
	        case 0x01: return "Read last occurrence";
	        case 0x02: return "Read next occurrence";
	        case 0x03: return "Read previous occurrence";
	        case 0x04: return "Read record P1";	      
	        case 0x05: return "Read all records from P1 up to the last record";
	        case 0x06: return "Read all records from the last record up to P1";
        }
        return "RFU";
    }
    

	public String describeInstruction()
    {
        return instructionName;
    }

    public String describeP1()
    {
        return recordControlDescription(getP1());
    }    

    public String describeP2()
    {
        return referenceControlDescription(getP2());
    }

    public String specifyP2()
    {
        return "Selection Options";
    }	
}
