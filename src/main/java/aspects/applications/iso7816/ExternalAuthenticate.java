/*
 * Models EXTERNAL AUTHENTICATE, class 0x00 and instruction 0x82, through the superclass
 * constructor taking name, header bytes and the command-data and response-data flags (true,
 * false); every P1 and P2 is accepted and 90 00 is the default.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class ExternalAuthenticate extends CCommandResponse {

	private static final String instructionName = "ExternalAuthenticate";

	private static final int CLA = 0x00;
	private static final int INS = 0x82;

	public ExternalAuthenticate() {
		super(instructionName, CLA, INS, true, false);
	}

	public boolean verifyP1(int value) {
		return true;
	}

	public boolean verifyP2(int value) {
		return true;
	}

    public boolean defaultResponse()
    {
        setStatusWord(ProcessCompleteStatusWord.value);
        return true;
    }
}
