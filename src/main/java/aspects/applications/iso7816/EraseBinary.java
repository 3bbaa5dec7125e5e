/*
 * Models ERASE BINARY, class 0x00 and instruction 0x0E, with command data and no response data,
 * replying 90 00 by default.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class EraseBinary extends CCommandResponse {

	private static final String instructionName = "EraseBinary";

	private static final int CLA = 0x00;
	private static final int INS = 0x0E;

	public EraseBinary() {
		setClass(CLA);
		setInstruction(INS);
		hasCommandData(true);
		hasResponseData(false);
	}

	public boolean verifyP1(int value) {
		// With bit 0x80 set, P1 carries an SFI, so only 0x80 to 0x9F pass; any P1 without that bit
		// is accepted.
		if ((value & 0x80) == 0x80) {
			return value <= 0x9F;
		} else {
			return true;
		}
	}

	public boolean verifyP2(int value) {
		return true;
	}

	public byte getSFI() {
		// Takes the low five bits of P1, so P1 0x85 gives SFI 5.
		return (byte) (0x1F & (getP1()));
	}
	
    public boolean defaultResponse()
    {
        setStatusWord(0x90,0x00);
        return true;
    }
}
