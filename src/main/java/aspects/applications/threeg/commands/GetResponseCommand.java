/*
 * Builds the GET RESPONSE command, instruction 0xC0 with class 0x00, which sends no data and
 * expects a reply. P1 and P2 are fixed at 0 and reported unchangeable, and the constructor sets no
 * command data. The response template wraps the stored response data as a hex byte field.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

@NoObfuscate(explanation = "Legacy API")
public class GetResponseCommand extends ThreeGCommandResponse {

	private static String commandName = "GetResponse";

	private static int INS = 0xC0;

	private static int CLS = 0x00;

	public GetResponseCommand() {
		super(CLS, true);
		hasCommandData(false);
		hasResponseData(true);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setName(commandName);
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
	public String describeResponseData() {
		return "GetResponse Data";
	}

	@Override
	public boolean isP1Changeable() {
		return false;
	}

	@Override
	public boolean isP2Changeable() {
		return false;
	}

	/**
	 * Converts the stored response ints to bytes with Conversions.toByteArray. The field label
	 * comes from describeCommandData, which this class leaves to the base class.
	 */
	public DataItem getResponseTemplate() {
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions
			.toByteArray(getResponseData()));
	}

}
