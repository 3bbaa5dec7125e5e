/*
 * Builds the command that returns pending response data, with Le as its length. Response data is
 * set as bytes and read back as bytes converted from the stored ints. defaultResponse reports
 * 0x6F00. firstCommandAfterReset instead answers with the data from selecting 0x3F00, trimmed to
 * Le. verifyAgainstFileSystem always passes without setting a status.
 */
package aspects.applications.gsm.commands;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

public class GetResponseCommand extends GSMCommandResponse {

	private static final String instructionName = "Get Response";

	// Instruction parameters
	private static final int INS = 0xC0;
	private static final int P1 = 0x00;
	private static final int P2 = 0x00;
	private static final int P3 = 0x01;

	public GetResponseCommand() {
		
		hasCommandData(false);
		hasResponseData(true);

		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLe(P3);
		setName(instructionName);
	}

	public boolean setLength(int length) {
		// Uses the unchecked setLe and always returns true.
		setLe(length);
		return true;
	}

	public int getLength() {
		return getLe();
	}

	/**
	 * Stores the bytes as response data, which getGetResponseData reads back.
	 */
	public boolean setGetResponseData(byte[] data) {
		setResponseData(data);
		return true;
	}
	public byte[] getGetResponseData() {
		// Converts the stored int response data back to bytes.
		return intArrayToByteArray(getResponseData());
	}

	public boolean defaultResponse() {

		// Sets no response data of its own, only the 0x6F00 status.
		setStatusWord(0x6F00);
		return true;
	}

	// This method is invoked when a get response command
	// comes after a Reset, so we have to consider we are
	// in the MF
	public void firstCommandAfterReset() {

		GSM app = (GSM) getApplication();
		GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
		byte[] responseData = null;

		try {
			// Any exception leaves responseData null, which leads to status 0x6F00 below.
			responseData = fileAccess.select(0x3F00);
		} catch (Exception e) {
			;
		}

		if (responseData != null) {
			int requestedLength = getLe();
			// Le 0 stands for 256 bytes. With 30 bytes available, Le 0 returns all 30 and Le 0x10
			// returns the first 16.
			requestedLength = (requestedLength == 0)? 256 : requestedLength;
			int availableLength = responseData.length;
			int actualLength = Math.min(availableLength, requestedLength);
			byte[] actualResponseData = new byte[actualLength];
			System.arraycopy(responseData, 0, actualResponseData, 0, actualLength);
			setResponseData(actualResponseData);
			setStatusWord(goodStatus());
		} else {
			setStatusWord(0x6F00);
		}

	}

	public boolean verifyAgainstFileSystem() {
		// Nothing is checked against the file system, so this always passes without touching the
		// status word.
		return true;
	}

	public boolean verifyInstruction(int value) {
		return value == INS;
	}

	public boolean verifyP1(int value) {
		return value == P1;
	}

	public boolean verifyP2(int value) {
		return value == P2;
	}

	public boolean verifyLc(int value) {
		return true;
	}

	public boolean verifyLe(int value) {
		return true;
	}

	public String describeInstruction() {
		return instructionName;
	}

	public String describeP1() {
		return "No meaning";
	}

	public String describeP2() {
		return "No meaning";
	}

	public String describeLc() {
		return "No meaning";
	}

	public String describeLe() {
		return "Length of response data";
	}

	public String describeCommandData() {
		return "No meaning";
	}

	public String describeResponseData() {
		return "Response data";
	}

	public boolean isP1Changeable() {
			return false;
	}

	public boolean isP2Changeable() {
			return false;
	}
}
