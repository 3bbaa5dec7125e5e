/*
 * Models GET RESPONSE, class 0x00 and instruction 0xC0, which sends no data and reads back
 * response data; P1 and P2 must both be zero, and the default status is the shared 90 00
 * processing-complete word.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class GetResponse extends CCommandResponse {

	private static final String instructionName = "Get Response";

	private static final int CLA = 0x00;
	private static final int INS = 0xC0;

	public GetResponse() {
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
