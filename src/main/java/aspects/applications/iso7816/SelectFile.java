/*
 * Models SELECT FILE, class 0x00 and instruction 0xA4, which sends a file reference and expects
 * response data. The setCommandData overloads set P1 together with the matching data, going
 * through super.setP1 so the overridden setP1 does not rebuild the data they just chose, while a
 * direct setP1 call rebuilds the data from getCommandDataByte. verifyP1 and verifyP2 bound the
 * parameters, and static helpers decode P1 and P2 for the describe methods.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class SelectFile extends CCommandResponse {

    private static final String instructionName = "SelectFile";

    private static final int CLA = 0x00;
    private static final int INS = 0xA4;
    
    public static final byte FIND_ANY = 0x01;
    public static final byte FIND_CHILD_DF = 0x02;
    public static final byte FIND_CHILD_EF = 0x03;
    public static final byte FIND_CHILD = 0x04;
    
    /**
     * P1 selection-control values, the same set verifyP1 accepts and selectionControlDescription
     * names.
     */
    public static final byte ID = 0x00;
    public static final byte CHILD_DF = 0x01;
    public static final byte EF = 0x02;
    public static final byte PARENT = 0x03;
    public static final byte DF_NAME = 0x04;
    public static final byte PATH_FROM_MF = 0x08;
    public static final byte PATH_FROM_DF = 0x09;
    
    /**
     * Occurrence values for the low two bits of P2.
     */
    public static final byte FIRST = 0x00;
    public static final byte LAST = 0x01;
    public static final byte NEXT= 0x02;
    public static final byte PREVIOUS = 0x03;    
    
    /**
     * Return-template values for the 0x0C bits of P2; combined with an occurrence, FCP_RETURN |
     * NEXT is 0x06.
     */
    public static final byte FCI_RETURN = 0x00;
    public static final byte FCP_RETURN = 0x04;
    public static final byte FMD_RETURN = 0x08;
    public static final byte NO_RETURN = 0x0C;    

    public SelectFile() {
        setClass(CLA);
        setInstruction(INS);
        // P2 starts at zero, meaning first occurrence with an FCI return.
        setP2((byte) 0);
        hasCommandData(true);
        hasResponseData(true);
    }

    public void setP1(byte value) {
        super.setP1(value);
        // After a plain P1 change the command data is rebuilt from getCommandDataByte, so any data
        // set earlier is replaced.
        setCommandData(getCommandDataByte());
    }

    public boolean verifyP1(int value) {
    	switch (value) {
        case 0x00: return true;
        case 0x01: return true;
        case 0x02: return true;
        case 0x03: return true;
        case 0x04: return true;
        case 0x08: return true;
        case 0x09: return true;
        default: return false;        
    	}    	
    }

    public boolean verifyP2(int value) {
    	// Values up to 0x0F pass, covering the four occurrence and four return choices combined.
    	if (value > 0x0F) return false; else return true;
    }

    public void setCommandData(String filename) {
        // A name string selects by DF name, P1 0x04; its bytes come from String.getBytes, so the
        // platform default charset applies.
        super.setP1((byte) 0x04);
        setCommandData(filename.getBytes());        
    }

    public void setCommandData(byte p1, short id)
    {
        // Calls super.setP1 so the override's rebuild is skipped and the data set next is what
        // stays.
        super.setP1(p1);
        // The identifier is split high byte first: 0x3F00 becomes {0x3F, 0x00}.
        setCommandData(new byte[] { (byte) ((id & 0xFF00) >> 8), (byte) (id & 0x00FF) });
    }

    public void setCommandData(byte p1, byte[] data) {
        super.setP1(p1);
        setCommandData(data);
    }

    public String describeInstruction()
    {
        return instructionName;
    }

    public String describeP1()
    {
        return selectionControlDescription(getP1());
    }    

    public String describeP2()
    {
        return selectionOptionsDescription(getP2());
    }


    public String describeLc() {
        return "Length of file identifier";
    }

    public String specifyP1() {
        return "Selection Control";
    }

    public String specifyP2() {
        return "Selection Options";
    }

    public String specifyLc() {
        return "Length of Subsequent data Field";
    }

    public boolean defaultResponse()
    {
        setStatusWord(0x90,0x00);
        return true;
    }	

    public static String selectionControlDescription(int P1) {
        switch(P1) {
        	case 0x00: return "Select MF, DF, EF by File ID (data field = identifier or empty)";
        	case 0x01: return "Select Child DF (data field = DF identifier)";
        	case 0x02: return "Select EF under current DF (data field = EF identifier)";
            case 0x03: return "Select parent DF of the current EF (data field empty)";
            case 0x04: return "Direct selection by DF name (data field = DF name)";
            case 0x08: return "Select from MF (data field = path without identifier for MF)";
            case 0x09: return "Select from current DF (data field = path without identifier for current DF)";
            default: return "RFU";
        }
    }
    
    public static String selectionOptionsDescription(int P2) {
        String[] occurance = {"First/only occurance", "Last occurance", "Next occurance", "previous occurance"};
        String[] fciOption = {"Return FCI, optional template", "Return FCP template", "Return FMD template", "No Information to be returned"};
    	
        if (P2 > 0x0F) return "RFU";    	
    	// Low two bits pick the occurrence and bits 0x0C the return template: P2 0x06 gives
    	// occurance[2] and fciOption[1], Next occurance - Return FCP template.
    	return occurance[P2 & 0x03] + " - " + fciOption[(P2 & 0x0C) >> 2];
    }

}
