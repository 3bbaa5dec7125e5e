package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>ReadRecordCommand</code> is the Read Record command.
 */
@NoObfuscate(explanation="Legacy API")
public class ReadRecordCommand extends ThreeGCommandResponse
{

	private static final String commandName = "Read Record";
	private static final int INS = 0xB2;
	private static final int CLS = 0x00;

	/**
	 * p2
	 */
	public static final int NEXT = 0x02;
	/**
	 * p2
	 */
	public static final int PREVIOUS = 0x03;
	/**
	 * p2
	 */
	public static final int ABSOLUTE = 0x04;

	/**
	 * p2, same value as ABSOLUTE
	 */
	public static final int CURRENT = 0x04;

	private boolean recordLengthSetup = false;
	private int recordLength = 0;


	/**
	 * Constructs a 'ReadRecordCommand' command reading the current record
	 */
	public ReadRecordCommand()
	{
		super(CLS, true);
		hasCommandData(false);
		hasResponseData(true);
		setInstruction(INS);
		setP1(0);
		//P2 = "04" (read the current record)
		setP2(CURRENT);
		setLc(0);
		setName(commandName);
		setCommandData((int[])null);
	}


	/**
	 * Sets the record mode in the low three bits of P2, keeping the SFI bits.
	 *
	 * @param int mode
	 * @return boolean always true
	 */
	public boolean setMode(int mode)
	{
		// P2 packs the SFI in bits 8 to 4 and the mode in bits 3 to 1. The mode is ORed in without
		// masking, so a value above 7 spills into the SFI bits.
		int p2 = getP2() & 0b11111000;
		p2 = p2 | mode;
		setP2(p2);
		return true;
	}


	/**
	 * Sets the SFI in the upper five bits of P2, keeping the mode bits.
	 *
	 * @param int sfi
	 * @return boolean always true
	 */
	public boolean setSFI(int sfi)
	{
		int p2 = getP2() & 0b111;

		// For example, SFI 0x05 with mode 4 gives P2 0x2C.
		p2 = p2 | ((sfi & 0x1F) << 3);
		setP2(p2);
		return true;
	}


	/**
	 * Sets the record number in P1.
	 *
	 * @param int record
	 * @return boolean always true
	 */
	public boolean setRecord(int record)
	{
		// Record numbers are kept to one byte, so 0x101 becomes 1.
		setP1(record & 0xFF);
		return true;
	}

	@Override
	public String describeInstruction()
	{
		return "Read Record";
	}


	@Override
	public String describeP1()
	{
		return "Record No";
	}


	@Override
	public String describeP2()
	{
		return "SFI and Record Mode" ;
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
	 * @return DataItem for response data templates
	 */
	public DataItem getResponseTemplate()
	{
		return new ByteFieldDI("Response Data", NumericCoding.HEX, Conversions.toByteArray(getResponseData()));
	}

}
