/*
 * Defines the Terminal Profile command with class 0x80 and instruction 0x10. It sends command data
 * with no response data, and P1 and P2 are fixed at zero. The data starts null and is shown
 * through getCommandTemplate as a hex byte field captioned by describeCommandData.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>TerminalProfileCommand</code> is the Terminal Profile command.
 */
@NoObfuscate(explanation="Legacy API")
public class TerminalProfileCommand extends ThreeGCommandResponse
{
	private static String commandName = "Terminal Profile";
	private static int INS = 0x10;
	private static int CLS = 0x80;

	/**
	 * Constructs a 'TerminalProfileCommand' command
	 */
	public TerminalProfileCommand()
	{
		// Uses the single-argument superclass constructor, where most commands in this package
		// pass a second argument of true.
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
		return "Terminal Profile Data";
	}


	@Override
	public String describeResponseData()
	{
		return "Terminal Profile Data";
	}


	/**
	 * P1 and P2 are reported unchangeable, so the zero values from the constructor are meant to
	 * stay.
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
		// Reads the command data at call time, so the field reflects the profile set after
		// construction.
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions.toByteArray(getCommandData()));
	}
}
