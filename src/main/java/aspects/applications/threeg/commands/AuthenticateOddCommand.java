/*
 * Defines the AUTHENTICATE command with instruction 0x89 and class 0x00, set up like the 0x88
 * form. Whether it carries command data, however, is decided from P1 at call time.
 */
package aspects.applications.threeg.commands;

import com.cytador.obfuscation.NoObfuscate;
import com.cytador.utilities.ByteUtils;

@NoObfuscate(explanation = "Legacy API")
public class AuthenticateOddCommand extends ThreeGCommandResponse {

	private static String commandName = "Authenticate";

	private static int INS = 0x89;

	private static int CLS = 0x00;

	public AuthenticateOddCommand() {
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
	 * Ignores the flag set in the constructor: command data is reported only while
	 * ByteUtils.isBitSet finds 0x20 not set in P1.
	 */
	@Override
	public boolean hasCommandData() {
		return !ByteUtils.isBitSet(getP1(), 0x20);
	}
}
