/*
 * Builds the command that reads proactive command data back as response data. It has no command
 * data, and Le is its only variable header field. The byte setter stores data directly and always
 * reports success, while the int setter returns what safeSetResponseData reports.
 * verifyAgainstFileSystem and defaultResponse both set the good status and return true.
 */
package aspects.applications.gsm.commands;

public class FetchCommand extends GSMCommandResponse {

	private static final String instructionName = "Fetch";

	// Command parameters
	private static final int INS = 0x12;
	private static final int P1 = 0x00;
	private static final int P2 = 0x00;
	private static final int P3 = 0x00;

	public FetchCommand() {

		hasCommandData(false);
		hasResponseData(true);

		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLe(P3);
		setName(instructionName);
	}

	public boolean setLength(int length) {
		// Le starts at 0; the result is whatever safeSetLe reports.
		return safeSetLe(length);
	}

	public int getLength() {
		return getLe();
	}

	public boolean setProactiveCommandData(byte[] data) {
		// Unlike the int version, this stores without the checked setter and always returns true.
		setResponseData(data);
		return true;
	}

	public boolean setProactiveCommandData(int[] data) {
		return safeSetResponseData(data);
	}

	public byte[] getProactiveCommandDataByte() {
		return getResponseDataByte();
	}

	public int[] getProactiveCommandData() {
		return getResponseData();
	}

	public boolean verifyAgainstFileSystem() {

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
		return value == P2;
	}

	public boolean verifyLc(int value) {
		// The command carries no Lc, so any value passes.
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
		return "Data";
	}

	public boolean isP1Changeable() {
		return false;
	}

	public boolean isP2Changeable() {
		return false;
	}

}
