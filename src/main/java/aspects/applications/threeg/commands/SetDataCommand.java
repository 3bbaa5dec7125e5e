/*
 * Builds the Set Data command with class 0x80 and instruction 0xDB. It is flagged as carrying
 * command data but no response data, with P1, P2 and Lc zeroed and the data left null.
 */
package aspects.applications.threeg.commands;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>SetDataCommand</code> is the Set Data command.
 */
@NoObfuscate(explanation="Legacy API")
public class SetDataCommand extends ThreeGCommandResponse
{

	private static String commandName = "Set Data";
	private static int INS = 0xDB;
	private static int CLA = 0x80;


	/**
	 * Constructs a 'SetDataCommand' command
	 */
	public SetDataCommand()
	{
		super(CLA, true);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setName(commandName);
		setCommandData((int[])null);
	}
}
