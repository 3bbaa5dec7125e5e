/*
 * Builds the CHANGE PIN command, instruction 0x24 with class 0x00. It is preloaded with 16 data
 * bytes, a default old PIN followed by a default new PIN, with P2 at 1 and Lc matching the data
 * length. P2 bits are edited with the reference type and reference number setters. Replies whose
 * status word lies in 0x63C0 to 0x63CF are mapped to VerificationFailedStatusWord instead of going
 * through the base lookup.
 */
package aspects.applications.threeg.commands;

import aspects.configuration.CResponseCode;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.applications.threeg.statuswords.VerificationFailedStatusWord;
import com.cytador.obfuscation.NoObfuscate;

@NoObfuscate(explanation = "Legacy API")
public class ChangePINCommand extends ThreeGCommandResponse {

	private static String commandName = "Change PIN";

	private static int INS = 0x24;

	private static int CLS = 0x00;

	public static final int GLOBAL_REFERENCE_DATA = 0x00;

	public static final int SPECIFIC_REFERENCE_DATA = 0x80;

	// Default PIN values: four zero bytes padded with 0xff to a byte array of length 8
	private static final byte[] OLD_VALUE = { 0x00, 0x00, 0x00, 0x00, (byte) 0xff, (byte) 0xff,
		(byte) 0xff, (byte) 0xff };

	/**
	 * Copied into bytes 8 to 15 of the initial data by getInitPINData, after OLD_VALUE.
	 */
	private static final byte[] NEW_VALUE = { 0x00, 0x00, 0x00, 0x00, (byte) 0xff, (byte) 0xff,
		(byte) 0xff, (byte) 0xff };

	public ChangePINCommand() {
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		setP1(0);
		setP2(1);
		// getInitPINData is called twice, once for Lc (16) and once for the data, and builds a new
		// array on each call.
		setLc(getInitPINData().length);
		setName(commandName);
		setCommandData(getInitPINData());
	}

	/**
	 * Clears bit 7 of P2 for global reference data or sets it for specific. Any other value
	 * returns false with P2 unchanged. From the default P2 of 1, specific gives 0x81.
	 */
	public boolean setReferenceDataType(int referenceType) {
		int p2 = (getP2() & 0xFF);
		switch (referenceType) {
		case GLOBAL_REFERENCE_DATA:
			p2 = (p2 & 0x7F);
			setP2(p2);
			return true;
		case SPECIFIC_REFERENCE_DATA:
			p2 = (p2 | 0x80);
			setP2(p2);
			return true;
		default:
			return false;

		}
	}

	/**
	 * Rejects numbers outside 1 to 31. Otherwise it keeps the top three bits of P2 and replaces
	 * the low five, so 0x81 with number 2 becomes 0x82.
	 */
	public boolean setReferenceDataNumber(int referenceNumber) {
		if (referenceNumber < 0x01 || referenceNumber > 0x1F) {
			return false;
		}
		int p2 = getP2() & 0xFF;
		p2 = (p2 & 0xE0) | referenceNumber;
		setP2(p2);

		return true;
	}

	@Override
	public String describeInstruction() {
		return commandName;
	}

	@Override
	public String describeP2() {
		return "Qualifier of reference Data. See table 11.11";
	}

	@Override
	public String describeLe() {
		return "Length of response data";
	}

	@Override
	public String describeCommandData() {
		return "Old PIN & New PIN";
	}

	@Override
	public boolean isP1Changeable() {
		return false;
	}

	@Override
	public boolean isP2Changeable() {
		return true;
	}

	public DataItem getCommandTemplate() {
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions
			.toByteArray(getCommandData()));
	}

	/**
	 * Masking off the low four bits sends every word from 0x63C0 to 0x63CF, for example 0x63C2, to
	 * VerificationFailedStatusWord with the full word passed on. Any other word uses the inherited
	 * lookup.
	 */
	@Override
	public CResponseCode lookUpStatusWord() {
		int sw = getStatusWord();
		if ((sw & 0xFFF0) == 0x63C0) {
			return VerificationFailedStatusWord.createStatusWord(sw);
		}
		return super.lookUpStatusWord();
	}

	/**
	 * Fills a 16-byte array in order, old value then new value. The 8-byte copy lengths match both
	 * default arrays.
	 */
	private byte[] getInitPINData() {
		byte[] pinData = new byte[16];

		// Old PIN followed by new PIN
		System.arraycopy(OLD_VALUE, 0, pinData, 0, 8);

		System.arraycopy(NEW_VALUE, 0, pinData, 8, 8);

		return pinData;
	}
}
