/*
 * Builds a variable-length command whose command data and response data can each be set as bytes
 * or ints. Lc is set through setLength, and verifyLc accepts any value for it.
 * verifyAgainstFileSystem and defaultResponse both set the good status and return true without
 * consulting the file system, so the command always completes. getCommandDataTemplate returns
 * structured data as its own template and falls back to the default for plain bytes.
 */
package aspects.applications.gsm.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;

public class EnvelopeCommand extends GSMCommandResponse {

	private static final String instructionName = "Envelope";

	// Command parameters
	private static final int INS = 0xC2;
	private static final int P1 = 0x00;
	private static final int P2 = 0x00;
	private static final int P3 = 0x00;

	public EnvelopeCommand() {

		hasCommandData(true);
		hasResponseData(true);

		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLc(P3);
		setName(instructionName);
	}

	public boolean setLength(int length) {
		// Returns what safeSetLc reports; the constructor starts Lc at 0.
		return safeSetLc(length);
	}

	public int getLength() {
		return getLc();
	}

	public boolean setEnvelopeData(byte[] data) {
		// Byte data is widened by byteArrayToIntArray and then goes through the same checked
		// setter as the int version.
		return safeSetCommandData(byteArrayToIntArray(data));
	}

	public boolean setEnvelopeData(int[] data) {
		return safeSetCommandData(data);
	}

	public byte[] getEnvelopeDataByte() {
		return getCommandDataByte();
	}

	public int[] getEnvelopeData() {
		return getCommandData();
	}

	public boolean setEnvelopeResponseData(byte[] data) {
		// Response data is converted the same way before the checked setter.
		return safeSetResponseData(byteArrayToIntArray(data));
	}

	public boolean setEnvelopeResponseData(int[] data) {
		return safeSetResponseData(data);
	}

	public byte[] getEnvelopeResponseDataByte() {
		return getResponseDataByte();
	}

	public int[] getEnvelopeResponseData() {
		return getResponseData();
	}

	public boolean verifyAgainstFileSystem() {

		// With no file-system check, the status is set to good so the command always passes.
		setStatusWord(goodStatus());

		return true;
	}

	public boolean defaultResponse() {

		setStatusWord(goodStatus());

		return true;
	}

	public boolean verifyInstruction(int value) {
		return value == INS;
	}

	public boolean verifyP1(int value) {
		return value == P1;
	}

	public boolean verifyP2(int value) {
		// P1 and P2 must both stay 0x00.
		return value == P2;
	}

	// Envelope data has variable length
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
		return "Length of command data";
	}

	public String describeLe() {
	 	return "No meaning";
	}

	public String describeCommandData() {
		return "Data";
	}

	public String describeResponseData() {
		return "No meaning";
	}

	public boolean isP1Changeable() {
		return false;
	}

	public boolean isP2Changeable() {
		return false;
	}

	public DataItem getCommandDataTemplate() {

		// Plain byte data uses the default template; structured data is its own template
		DataItem cmdData = getCommandDataItem();
		if (cmdData instanceof ByteFieldDI) {
			return super.getCommandDataTemplate();
		}
		return cmdData;
	}

}
