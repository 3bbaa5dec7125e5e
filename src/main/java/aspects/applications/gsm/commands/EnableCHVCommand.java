/*
 * Builds and checks the command that enables CHV1, carrying the eight-byte CHV1 value as command
 * data with P2 fixed at 1. verifyAgainstFileSystem asks CHV1 whether enabling is allowed, and
 * defaultResponse hands the command data to CHV1 to enable it. An ISOException from either is
 * turned into a status word by handleISOException. valueCommandData shows the value as text only
 * when the data is exactly eight bytes.
 */
package aspects.applications.gsm.commands;

import aspects.applications.gsm.elements.SingleCHVValue;
import aspects.filesystem.ISOException;
import aspects.structure.data.DataItem;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.ApplicationData;
import com.cytador.applications.gsm.filesystem.CHV1;

public class EnableCHVCommand extends GSMCommandResponse {

	private static final String instructionName = "Enable CHV";

	// Command parameters
	private static final int INS = 0x28;
	private static final int P1 = 0x00;
	private static final int P2 = 0x01;
	private static final int P3 = 0x08;

	public EnableCHVCommand() {

		hasCommandData(true);
		hasResponseData(false);

		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLc(P3);
		setName(instructionName);
	}

	// Default value is CHV 1
	public boolean setCHVNumber(int number) {
		// Masks to the low byte, so 0x101 gives 1; verifyP2 then accepts only 1.
		return safeSetP2(number & 0xFF);
	}

	public int getCHVNumber() {
		return getP2();
	}

	public boolean setCHVValue(int[] data) {
		// The array goes straight to safeSetCommandData, whose result is returned; its length is
		// not checked here.
		return safeSetCommandData(data);
	}

	public int[] getCHVValue() {
		return getCommandData();
	}

	public byte[] getCHVValueByte() {
		return getCommandDataByte();
	}

	public boolean verifyAgainstFileSystem() {

		try {
			GSM app = (GSM) getApplication();
			ApplicationData appData = app.getApplicationData();
			// Always CHV1, whatever P2 holds.
			CHV1 chv1 = appData.getCHV1();
			chv1.checkEnableCHV();
		}
		catch (ISOException e) {
			handleISOException(e);
		}

		return lookUpStatusWord().completed();
	}

	public boolean defaultResponse() {

		try {
			GSM app = (GSM) getApplication();
			ApplicationData appData = app.getApplicationData();
			CHV1 chv1 = appData.getCHV1();
			// Returns true even when enabling fails; the status word set by handleISOException
			// carries the outcome.
			chv1.enableCHV(getCHVValue());
		}
		catch (ISOException e) {
			handleISOException(e);
		}

		return true;
	}

	public boolean verifyInstruction(int value) {
		return value == INS;
	}

	public boolean verifyP1(int value) {
		return value == P1;
	}

	// Only CHV1 can be enabled
	public boolean verifyP2(int value) {
		return value == 1;
	}

	public boolean verifyLc(int value) {
		return value == P3;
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
		return "CHV number";
	}

	public String describeLc() {
		return "Length of command data";
	}

	public String describeLe() {
	 	return "Length of response data";
	}

	public String describeCommandData() {
		return "CHV value";
	}

	public String describeResponseData() {
		return "No meaning";
	}

	public String valueCommandData() {

		String returnValue = "CHV1 value: ";

		byte[] commandData = getCommandDataByte();
		int chvLength = 0;

		// Anything other than 8 bytes is shown the default way
		if (commandData.length != 8)
			return super.valueCommandData();

		// For '0','0','0','0',0xFF,... chvLength becomes 5, the index of the first 0xFF plus one.
		for (int i = 0; i < 8; i++)
			if (commandData[i] == (byte)0xFF) {
				chvLength = i + 1;
				break;
			}

		returnValue += new String(commandData, 0, chvLength);
		returnValue += "; ";

		return returnValue;
	}

	public boolean isP1Changeable() {
		return false;
	}

	public boolean isP2Changeable() {
		// P2 stays at 1, matching verifyP2.
		return false;
	}

	public DataItem getCommandDataTemplate() {

		// hard-wired to 0000 as a CHV1 value
		SingleCHVValue data = new SingleCHVValue("CHV1 value", "0000");

		return data;
	}
}
