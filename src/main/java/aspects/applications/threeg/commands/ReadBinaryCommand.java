package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.StringDI;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>ReadBinaryCommand</code> is the Read Binary command.
 */
@NoObfuscate(explanation="Legacy API")
public class ReadBinaryCommand extends ThreeGCommandResponse
{
	private static String commandName = "Read Binary";
	private static int INS = 0xB0;
	private static int CLS = 0x00;

	private boolean fileSizeSetup = false;
	private int fileSize = 0;

	/**
	 * Constructs a 'ReadBinaryCommand' command with no SFI and offset 0
	 */
	public ReadBinaryCommand()
	{
		this(0, 0);
	}


	/**
	 * Constructs a 'ReadBinaryCommand' command with a byte offset position and no SFI set
	 * @param offset
	 */
	public ReadBinaryCommand(int offset)
	{
		this(0, offset);
	}


	/**
	 * Constructs a 'ReadBinaryCommand' command with a SFI and byte offset
	 * @param sfi
	 * @param offset
	 */
	public ReadBinaryCommand(int sfi, int offset)
	{
		super(CLS, true);
		hasCommandData(false);
		hasResponseData(true);
		setInstruction(INS);

		// An sfi of 0 means no SFI, so the offset uses fifteen bits spread over P1 and P2. For
		// example, offset 0x1234 gives P1 0x12 and P2 0x34.
		if (sfi == 0)
		{
			// b8 is set to 0
			// 7 bits of P1 represent offset high order, and P2 represents offset low order.
			setP1((offset & 0x7F00) >> 8);
			setP2((offset & 0xFF));
		}
		else
		{
			// b8 is set to 1, the low five bits hold the SFI
			// P2 encodes one byte offset giving an offset range of 0 - 255.
			setP1((sfi & 0x1F) | 0x80);
			// With an SFI set, only the low byte of offset is kept, so 0x1234 becomes 0x34.
			setP2((offset & 0xFF));
		}


		setLc(0);
		setName(commandName);
		setCommandData((int[])null);
	}


	/**
	 * @param sfi
	 * @return boolean always true
	 */
	public boolean setSFI(int sfi)
	{
		// b8 is set to 1, the low five bits hold the SFI
		setP1((sfi & 0x1F) | 0x80);
		return true;
	}


	/**
	 * @param offset
	 * @return boolean always true
	 */
	public boolean setOffset(byte offset)
	{
		// Only P2 is changed, so whatever P1 holds, an SFI or the high bits of the offset, stays
		// as it is.
		setP2(offset & 0xFF);
		return true;
	}


	public boolean setOffset(short offset)
	{
		// b8 is set to 0
		// 7 bits of P1 represent offset high order, and P2 represents offset low order.
		setP1((offset & 0x7F00) >> 8);
		setP2((offset & 0xFF));
		return true;
	}


	public int getOffset()
	{
		int p1 = getP1();
		int p2 = getP2();

		// This reverses the constructor's encoding. With an SFI the offset is P2 alone; otherwise
		// P1 0x12 and P2 0x34 give 0x1234.
		if ((p1 & 0x80) == 0x80)
		{
			return p2;
		}
		else
		{
			int offset = ((p1 & 0x7f) << 8) | p2;
			return offset;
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
		if ((getP1() & 0x80) == 0x80)
		{
			return "SFI";

		}
		else
		{
			return "Offset high";
		}

	}


	@Override
	public String describeP2()
	{
		return "Offset low";
	}


	@Override
	public String describeLe()
	{
		return "Length of response data";
	}


	@Override
	public String describeResponseData()
	{
		return "File Response Data";
	}


	@Override
	public boolean isP1Changeable()
	{
		return true;
	}


	@Override
	public boolean isP2Changeable()
	{
		return true;
	}


	/**
	 * @return DataItem for command data templates
	 */
	public DataItem getCommandTemplate()
	{
		// Read Binary sends no command data, so the template is a fixed placeholder.
		return new StringDI("No", "Data");
	}


	/**
	 * @return DataItem for response data templates
	 */
	public DataItem getResponseTemplate()
	{
		return new ByteFieldDI("Response Data", NumericCoding.HEX, Conversions.toByteArray(getResponseData()));
	}
}
