/*
 * Models READ BINARY, class 0x00 and instruction 0xB0, which returns data and sends none; it
 * checks P1, labels P1 and P2 by whether P1 carries an SFI, and replies 90 00 by default.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class ReadBinary extends CCommandResponse {

	private static final String instructionName = "Read Binary";

	private static final int CLA = 0x00;
	private static final int INS = 0xB0;

	public ReadBinary() {
		setClass(CLA);
		setInstruction(INS);
		hasCommandData(false);
		hasResponseData(true);
	}

	public boolean defaultResponse()
    {
        setStatusWord(0x90,0x00);
        return true;
    }	
    
	public boolean verifyP1(int value) {
		// Bit 0x80 in P1 marks an SFI in the low five bits, so only 0x80 to 0x9F pass then; other
		// P1 values are offset bytes and all pass.
		if ((value & 0x80) == 0x80) {
			return value <= 0x9F;
		} else {
			return true;
		}
	}

	public boolean verifyP2(int value) {
		return true;
	}

    public String describeInstruction()
    {
        return instructionName;
    }

    public String describeP1()
    {
        // Both labels hinge on P1: P1 0x81 gives Short EF Identifier and Offset, while P1 0x01
        // gives Offset High and Offset Low.
        return ((getP1() & 0x80) == 0x80) ? "Short EF Identifier" : "Offset High";
    }
    
    public String describeP2()
    {
        return ((getP1() & 0x80) == 0x80) ? "Offset" : "Offset Low";
    }

    public String specifyP1()
    {
        return "P1";
    }
    
    public String specifyP2()
    {
        return "P2";
    }
}
