/*
 * Builds and checks the 16-byte command that replaces a CHV, with P2 choosing CHV 1 or 2. The old
 * value goes in the first eight data bytes and the new value in the last eight. The setters fill
 * one shared array and send all of it as command data, and the getters read the values back from
 * the command data. verifyAgainstFileSystem asks the numbered CHV whether a change may go ahead,
 * and defaultResponse carries the change out. Both turn a thrown ISOException into the status word
 * through handleISOException.
 */
package aspects.applications.gsm.commands;

import aspects.applications.gsm.elements.DoubleCHVValue;
import aspects.filesystem.ISOException;
import aspects.structure.data.DataItem;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.ApplicationData;
import com.cytador.applications.gsm.filesystem.CHV;

public class ChangeCHVCommand extends GSMCommandResponse {

	private static final String instructionName = "Change CHV";

	// Command parameters
	private static final int INS = 0x24;
	private static final int P1 = 0x00;
	private static final int P2 = 0x01;
	private static final int P3 = 0x10;

	// Old CHV value in bytes 0-7, new CHV value in bytes 8-15
	int[] CHVData = new int[P3];

	public ChangeCHVCommand() {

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
		// Only the low byte is kept, so 0x102 becomes P2 = 0x02. The result is whatever safeSetP2
		// reports.
		return safeSetP2(number & 0xFF);
	}

	public int getCHVNumber() {
		return getP2();
	}

	public boolean setOldCHVValue(int[] data) {

		try {
			// Data shorter than eight entries throws here, and the method returns false without
			// setting command data. Entries beyond the eighth are ignored.
			for (int i = 0; i < 8; i++)
				CHVData[i] = data[i];
		} catch (Exception any) {
			return false;
		}

		return safeSetCommandData(CHVData);
	}

	// Bytes missing from the command data are left as zero
	public int[] getOldCHVValue() {

		int[] oldCHV = new int[8];

		try {
			for (int i = 0; i < 8; i++)
				oldCHV[i] = getCommandData()[i];
		} catch (Exception e) {
			;
		}

		return oldCHV;
	}

	public boolean setNewCHVValue(int[] data) {

		try {
			for (int i = 0; i < 8; i++)
				CHVData[i + 8] = data[i];
		} catch (Exception any) {
			return false;
		}

		return safeSetCommandData(CHVData);
	}

	// Bytes missing from the command data are left as zero
	public int[] getNewCHVValue() {

		int[] newCHV = new int[8];

		try {
			for (int i = 0; i < 8; i++)
				newCHV[i] = getCommandData()[i + 8];
		} catch (Exception e) {
			;
		}

		return newCHV;
	}

	public boolean verifyAgainstFileSystem() {

		try {
			GSM app = (GSM) getApplication();
			ApplicationData appData = app.getApplicationData();
			CHV chv = appData.getCHV(getCHVNumber());
			// A refusal arrives as an ISOException. Either way, the result is read from the status
			// word that stands after this block.
			chv.checkChangeCHV();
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
			CHV chv = appData.getCHV(getCHVNumber());
			// The CHV is picked by P2 at call time. The method returns true even when the change
			// fails, so the outcome is carried only by the status word.
			chv.changeCHV(getOldCHVValue(), getNewCHVValue());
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

	public boolean verifyP2(int value) {
		// Accepts CHV 1 or CHV 2, while the constructor starts at 1.
		return value == 1 || value == 2;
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
		return "Old and new CHV values";
	}

	public String describeResponseData() {
		return "No meaning";
	}

	public String valueCommandData() {

		String returnValue = "Old CHV value: ";

		byte[] commandData = getCommandDataByte();
		int chvLength = 0;

		// Anything other than 16 bytes is shown the default way
		if (commandData.length != 16)
			return super.valueCommandData();

		// chvLength becomes the index of the first 0xFF plus one. For '1','2','3','4',0xFF,... it
		// is 5, and the string takes five bytes.
		for (int i = 0; i < 8; i++)
			if (commandData[i] == (byte)0xFF) {
				chvLength = i + 1;
				break;
			}

		returnValue += new String(commandData, 0, chvLength);

		returnValue += "; New CHV value: ";

		// The same scan runs over the second half, with 8 subtracted so the length counts from the
		// start of the new value.
		for (int i = 8; i < 16; i++)
			if (commandData[i] == (byte)0xFF) {
				chvLength = i + 1 - 8;
				break;
			}

		returnValue += new String(commandData, 8, chvLength);
		returnValue += "; ";

		return returnValue;
	}

	public boolean isP1Changeable() {
		return false;
	}

	public boolean isP2Changeable() {
		return true;
	}

	public DataItem getCommandDataTemplate() {

		// Old and new CHV values, both defaulting to 0000
		DoubleCHVValue data = new DoubleCHVValue("CHV data", "0000", "0000");

		return data;
	}
}
