/*
 * Models GET CHALLENGE, class 0x00 and instruction 0x84, which sends no data and expects response
 * data; only P1 and P2 of zero pass, and the default status is the shared 90 00
 * processing-complete word.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class GetChallenge extends CCommandResponse {

	private static final String instructionName = "Get Challenge";

	private static final int CLA = 0x00;
	private static final int INS = 0x84;

	public GetChallenge() {
		setClass(CLA);
		setInstruction(INS);
		hasCommandData(false);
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
