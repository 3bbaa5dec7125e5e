/*
 * Models GET DATA, class 0x00 and instruction 0xCA, built through the superclass constructor with
 * no command data and with response data; every P1 and P2 passes, and 90 00 is the default status.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class GetData extends CCommandResponse {

	private static final String instructionName = "GetData";

	private static final int CLA = 0x00;
	private static final int INS = 0xCA;

	public GetData() {
		super(instructionName, CLA, INS, false, true);
	}

	/**
	 * Any P1 and P2 are accepted.
	 */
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
