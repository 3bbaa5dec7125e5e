/*
 * Defines the Terminal Response command with class 0x80 and instruction 0x14. It carries command
 * data but no response data, and P1 and P2 are fixed at zero. Its name, which has no space, is
 * used for setName, describeInstruction and the data label.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>TerminalResponseCommand</code> is the Terminal Response command.
 */
@NoObfuscate(explanation="Legacy API")
public class TerminalResponseCommand extends ThreeGCommandResponse
{
	private static String commandName = "TerminalResponse";
	private static int INS = 0x14;
	private static int CLS = 0x80;

	/**
	 * Constructs a 'TerminalResponseCommand' command
	 */
	public TerminalResponseCommand()
	{
		// Like TerminalProfileCommand, this calls the single-argument superclass constructor.
		super(CLS);
		hasCommandData(true);
		hasResponseData(false);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setName(commandName);
		setCommandData((int[]) null);
	}


	@Override
	public String describeInstruction()
	{
		return commandName;
	}


	@Override
	public String describeLe()
	{
		return "Length of response data";
	}


	@Override
	public String describeCommandData()
	{
		return "TerminalResponse Data";
	}


	/**
	 * Together with isP2Changeable this marks both parameter bytes as fixed.
	 */
	@Override
	public boolean isP1Changeable()
	{
		return false;
	}


	@Override
	public boolean isP2Changeable()
	{
		return false;
	}


	/**
	 * @return DataItem for command data templates
	 */
	public DataItem getCommandTemplate()
	{
		// The caption comes from describeCommandData, and the bytes are the command data current
		// at call time.
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions.toByteArray(getCommandData()));
	}

}
