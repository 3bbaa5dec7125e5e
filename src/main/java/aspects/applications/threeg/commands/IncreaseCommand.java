package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;
import com.cytador.utilities.ByteUtils;

/**
 * Class <code>IncreaseCommand</code> is the Increase command.
 */
@NoObfuscate(explanation="Legacy API")
public class IncreaseCommand extends ThreeGCommandResponse
{

	/**
	 * Constant <code>CURRENT_FILE</code> for the P1 value selecting the current file.
	 */
	public static final int CURRENT_FILE = 0x0;


	private static String commandName = "Increase";
	private static int INS = 0x32;
	private static int CLS = 0x80;


	/**
	 * Constructs an 'IncreaseCommand' command on the current file
	 */
	public IncreaseCommand()
	{
		// CLA 0x80; the second argument is passed on to the base constructor, and the Terminal
		// Profile and Terminal Response commands use the one-argument form instead.
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(true);
		setInstruction(INS);
		setP1(CURRENT_FILE);
		setP2(0);
		setLc(0);
		setName(commandName);
		// Command data starts out null; the increase value has to be set before the command is
		// sent.
		setCommandData((int[])null);
	}


	/**
	 * Selects the current file in P1.
	 */
	public void setCurrentFile()
	{
		setP1(CURRENT_FILE);
	}


	/**
	 * method <code>toByteArray</code>.
	 *
	 * @param  integer val <code>int</code>.
	 * @return byte[] including the four-byte int
	 */
	public static byte[] toByteArray(int integer)
	{
		return ByteUtils.toByteArray(integer);
	}

	/**
	 * @param sfi
	 * @return boolean always true
	 */
	public boolean setSFI(int sfi)
	{
		// Bit 8 set marks P1 as an SFI, and only the low five bits of sfi are kept, so 0x25
		// becomes P1 0x85. This always returns true.
		setP1((sfi & 0x1F) | 0x80);
		return true;
	}


	/**
	 * method <code>getSFI</code> returns the Short File Identifer, if set,
	 * -1 otherwise
	 *
	 * @return an <code>int</code> value
	 */
	public int getSFI()
	{
		// P1 is read as an SFI only when bit 8 is set; the default CURRENT_FILE (0x00) gives -1.
		if ((getP1() & 0x80) == 0x80)
		{
			return getP1() & 0x1F;
		}
		else
		{
			return -1;
		}
	}


	public boolean isSFI()
	{
		if ((getP1() & 0x80) == 0x80)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * method <code>setLe</code> only accepts values from 0x00 to 0x7F
	 *
	 * @param lValue the length of the expected response data
	 */
	@Override
	public void setLe(int lValue)
	{
		// Values outside 0x00 to 0x7F are ignored without any error, and the previous Le is kept.
		if (lValue >= 0x00 && lValue < 0x80)
		{
			super.setLe(lValue);
		}
	}


	/**
	 * method <code>setLe</code> only accepts values from 0x00 to 0x7F
	 *
	 * @param lValue the length of the expected response data
	 */
	@Override
	public void setLe(byte lValue)
	{
		// A byte is signed, so this check only rules out negative values, which are bytes 0x80 to
		// 0xFF.
		if (lValue >= 0x00 && lValue < 0x80)
		{
			super.setLe(lValue);
		}
	}
	

	@Override
	public String describeInstruction()
	{
		return commandName;
	}


	@Override
	public String describeP1()
	{
		return "SFI";
	}


	@Override
	public String describeLe()
	{
		return "Length of response data";
	}


	@Override
	public String describeResponseData()
	{
		return "Value of increase record and value which has been added";
	}


	@Override
	public String describeCommandData()
	{
		return "Increase value";
	}


	@Override
	public boolean isP1Changeable()
	{
		return true;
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
		return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, Conversions.toByteArray(getCommandData()));
	}


	/**
	 * @return DataItem for response data templates
	 */
	public DataItem getResponseTemplate()
	{
		return new ByteFieldDI(describeResponseData(), NumericCoding.HEX, Conversions.toByteArray(getResponseData()));
	}
}
