/*
 * Models UPDATE BINARY, class 0x00 and instruction 0xD6, which sends data and expects none back;
 * every P1 and P2 passes, describeInstruction gives its name and the default status is 90 00.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class UpdateBinary extends CCommandResponse {

	private static final String instructionName = "UpdateBinary";

	private static final int CLA = 0x00;
	private static final int INS = 0xD6;

	public UpdateBinary() {
		setClass(CLA);
		setInstruction(INS);
		hasCommandData(true);
		hasResponseData(false);
	}

	public boolean verifyP1(int value) {
		return true;
	}

	public boolean verifyP2(int value) {
		return true;
	}

    public String describeInstruction()
    {
        return instructionName;
    }
	
    public boolean defaultResponse()
    {
        setStatusWord(0x90,0x00);
        return true;
    }	
}
