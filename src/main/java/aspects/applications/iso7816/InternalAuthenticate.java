/*
 * Models INTERNAL AUTHENTICATE, class 0x00 and instruction 0x88, via the superclass constructor
 * with both command and response data enabled; any P1 and P2 pass and the default status is 90 00.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class InternalAuthenticate extends CCommandResponse {

	private static final String instructionName = "InternalAuthenticate";

	private static final int CLA = 0x00;
	private static final int INS = 0x88;

	public InternalAuthenticate() {
		super(instructionName, CLA, INS, true, true);
	}

	public boolean verifyP1(int value) {
		return true;
	}

	public boolean verifyP2(int value) {
		return true;
	}

	public boolean defaultResponse() {
		setStatusWord(ProcessCompleteStatusWord.value);
		return true;
	}
}
