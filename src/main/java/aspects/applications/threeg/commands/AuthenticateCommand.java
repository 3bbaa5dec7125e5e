/*
 * Builds the AUTHENTICATE command, instruction 0x88 with class 0x00, which both sends and expects
 * data. The constructor starts with P1 and P2 at 0 and no data. setReferenceDataType and
 * setReferenceDataNumber then edit separate bit ranges of P2, bit 7 and bits 0 to 4, so either can
 * be called first without undoing the other. The two template methods wrap the command and
 * response data as hex byte fields labelled by the describe methods.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

@NoObfuscate(explanation = "Legacy API")
public class AuthenticateCommand extends ThreeGCommandResponse {

	private static String commandName = "Authenticate";

	private static int INS = 0x88;

	private static int CLS = 0x00;

	public static final int GLOBAL_REFERENCE_DATA = 0x00;

	public static final int SPECIFIC_REFERENCE_DATA = 0x80;

	public AuthenticateCommand() {
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(true);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	/**
	 * Clears bit 7 of P2 for global reference data or sets it for specific. Any other value
	 * returns false and leaves P2 untouched. For example, P2 0x03 with SPECIFIC_REFERENCE_DATA
	 * becomes 0x83.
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
	 * Accepts only 1 to 31 and returns false otherwise. It keeps the top three bits of P2 and puts
	 * the number in the low five, so P2 0x83 with number 2 becomes 0x82.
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
		return "Authenticate context";
	}

	@Override
	public String describeLe() {
		return "Length of response data";
	}

	@Override
	public String describeCommandData() {
		return "Authenticate Data";
	}

	@Override
	public String describeResponseData() {
		return "Authenticate Data";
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

	public DataItem getResponseTemplate() {
		return new ByteFieldDI(describeResponseData(), NumericCoding.HEX, Conversions
			.toByteArray(getResponseData()));
	}

	public boolean verifyAgainstFileSystem() {
		return true;
	}

}
