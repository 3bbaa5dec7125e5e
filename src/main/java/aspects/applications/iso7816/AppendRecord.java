/*
 * Models the APPEND RECORD command, class 0x00 and instruction 0xE2, which sends a new record and
 * expects no response data. The verify methods bound P1 and P2, getSFI reads a short file
 * identifier from P2, and the describe and specify methods give display labels; the default status
 * is 90 00.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class AppendRecord extends CCommandResponse {

	private static final String instructionName = "AppendRecord";

	private static final int CLA = 0x00;
	private static final int INS = 0xE2;

	public AppendRecord() {
		setClass(CLA);
		setInstruction(INS);
		hasCommandData(true);
		hasResponseData(false);
	}

	public boolean verifyP2(int value) {
		// Any P2 up to 0xF8 passes, so 0xF8 is accepted and 0xF9 is not.
		if (value > 0xF8)
			return false;
		else
			return true;
	}

	public boolean verifyP1(int value) {
		return value == 0x00 ? true : false;
	}

	public byte getSFI() {
		// The SFI sits in the top five bits of P2: P2 0x18 masks to 0x18 and shifts right three to
		// give SFI 3.
		return (byte) ((0xF8 & getP2()) >> 3);
	}

	public boolean defaultResponse() {
		setStatusWord(0x90, 0x00);
		return true;
	}

	public static String P1Description(int P1) {
		return "00 is the only valid P1 value";
	}

	public static String P2Description(int P1, int P2) {
		if (P2 > 0) {
			return "P2 is a short EF identifier.";
		} else {
			return "The command is to be performed on the currently selected EF.";
		}
	}

	public String describeInstruction() {
		return instructionName;
	}

	public String describeP1() {
		return P1Description(getP1());
	}

	public String describeP2() {
		return P2Description(getP1(), getP2());
	}

	public String describeLc() {
		return "New record";
	}

	public String specifyP1() {
		return "P1";
	}

	public String specifyP2() {
		return "P2";
	}
}
