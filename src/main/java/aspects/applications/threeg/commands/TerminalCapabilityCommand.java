/*
 * Defines the Terminal Capability command with class 0x80 and instruction 0xAA, whose only
 * variable part is its command data. P1 and P2 stay zero and are reported unchangeable.
 * getCommandTemplate shows the data as a hex byte field labelled by describeCommandData.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>TerminalCapabilityCommand</code> is the Terminal Capability command.
 */
@NoObfuscate(explanation="Legacy API")
public class TerminalCapabilityCommand extends ThreeGCommandResponse
{

	private static String commandName = "Terminal Capability";
	private static int CLS = 0x80;
	private static int INS = 0xAA;

	/**
	 * Constructs a 'TerminalCapabilityCommand' command
	 */
	public TerminalCapabilityCommand()
	{
		super(CLS, true);
		hasCommandData(true);
		// Response data is flagged off, so the expected exchange carries data only in the command
		// direction.
		hasResponseData(false);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setName(commandName);
		setCommandData((int[])null);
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
		return "Terminal Capability Data";
	}


	@Override
	public String describeResponseData()
	{
		return "Terminal Capability Data";
	}


	/**
	 * Both parameters are fixed at zero, so callers are told not to edit P1 or P2.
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
		// Labelling with describeCommandData keeps the template caption equal to the data
		// description. Data set after construction appears here.
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions.toByteArray(getCommandData()));
	}

}
