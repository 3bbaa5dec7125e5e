/*
 * Builds the ENVELOPE command, instruction 0xC2 with class byte 0x80, which is passed to the
 * one-argument base constructor unlike the class 0x00 commands. It both sends and expects data,
 * keeps P1 and P2 at 0 and reports them unchangeable, and wraps each data block as a hex byte
 * field. hasResponseData widens the base result, so a reply is expected whenever a response length
 * has been set, even with the flag off.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

@NoObfuscate(explanation = "Legacy API")
public class EnvelopeCommand extends ThreeGCommandResponse {

	private static String commandName = "Envelope";

	private static int INS = 0xC2;

	private static int CLS = 0x80;

	public EnvelopeCommand() {
		super(CLS);
		hasCommandData(true);
		hasResponseData(true);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}

	@Override
	public String describeInstruction() {
		return commandName;
	}

	@Override
	public String describeLe() {
		return "Length of response data";
	}

	@Override
	public String describeCommandData() {
		return "Envelope Data";
	}

	@Override
	public String describeResponseData() {
		return "Envelope Data";
	}

	@Override
	public boolean isP1Changeable() {
		return false;
	}

	@Override
	public boolean isP2Changeable() {
		return false;
	}

	public DataItem getCommandTemplate() {
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions
			.toByteArray(getCommandData()));
	}

	/**
	 * Converts the stored response ints to bytes before wrapping them. The label comes from
	 * describeCommandData, as in getCommandTemplate.
	 */
	public DataItem getResponseTemplate() {
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions
			.toByteArray(getResponseData()));
	}

	public boolean verifyAgainstFileSystem() {
		return true;
	}

	/**
	 * With the flag off and a length of 12 the result is true. With the flag off and a length of 0
	 * it is false. With the flag on it is true whatever the length.
	 */
	@Override
	public boolean hasResponseData() {
		boolean hasResponseDataSuper = super.hasResponseData();
		// A non-zero response data length still counts as response data
		if (!hasResponseDataSuper && getResponseDataLength() != 0) {
			return true;
		}

		return hasResponseDataSuper;

	}
}
