/*
 * Builds the Retrieve Data command with class 0x80 and instruction 0xCB, starting with P1, P2, Lc
 * and Le all zero. Whether it reports command data depends on P2 rather than on a stored flag.
 */
package aspects.applications.threeg.commands;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>RetrieveDataCommand</code> is the Retrieve Data command.
 */
@NoObfuscate(explanation="Legacy API")
public class RetrieveDataCommand extends ThreeGCommandResponse
{


	private static String commandName = "Retrieve Data";
	private static int INS = 0xCB;
	private static int CLA = 0x80;


	/**
	 * Constructs a 'RetrieveDataCommand' command
	 */
	public RetrieveDataCommand()
	{
		super(CLA, true);
		hasCommandData(true);
		hasResponseData(true);
		setInstruction(INS);
		setP1(0);
		setP2(0);
		setLc(0);
		setLe(0);
		setName(commandName);
		setCommandData((int[])null);
	}

    @Override
    public boolean hasCommandData()
    {
        // Only the top two bits of P2 are tested. P2 0x80 gives 0x80 & 0xC0 = 0x80, so true. The
        // default P2 0x00 and P2 0xC0 both give false, even though the constructor passed true to
        // hasCommandData.
        return ((getP2() & 0xC0) == 0x80);
    }
}
