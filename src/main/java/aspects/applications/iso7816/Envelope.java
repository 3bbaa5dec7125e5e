/*
 * Models the ENVELOPE command, class 0x00 and instruction 0xC2, which both sends and returns data;
 * P1 and P2 must each be zero, and the default reply is the shared ProcessCompleteStatusWord
 * instance, 90 00.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class Envelope extends CCommandResponse {

	private static final String instructionName = "Envelope";

	private static final int CLA = 0x00;
	private static final int INS = 0xC2;

	public Envelope() {
		setClass(CLA);
		setInstruction(INS);
		hasCommandData(true);
		hasResponseData(true);
	}

	public boolean verifyP1(int value) {
		return value != 0x00 ? false : true;
	}

	public boolean verifyP2(int value) {
		return value != 0x00 ? false : true;
	}

	public boolean defaultResponse() {
		setStatusWord(ProcessCompleteStatusWord.value);
		return true;
	}
}
