/*
 * Builds the Search Record command with class 0x00 and instruction 0xA2, holding a record number
 * in P1 and the search mode in P2. P1, P2 and Lc start at zero and the pattern starts as null, so
 * callers must set P2 and the command data before use. Both templates read the current data when
 * called. The P2_ and ENH_ constants share the values 0x04–0x07.
 */
package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>SearchRecordCommand</code>
 */
@NoObfuscate(explanation="Legacy API")
public class SearchRecordCommand extends ThreeGCommandResponse
{
	private static final String commandName = "Search Record";
	private static final int INS = 0xA2;
	private static final int CLS = 0x00;

	/**
	 * p2
	 */
	public static final int P2_SEARCH_FORWARDS = 0x04;
	/**
	 * p2
	 */
	public static final int P2_SEARCH_BACKWARDS = 0x05;
	/**
	 * p2
	 */
	public static final int P2_ENHANCED_SEARCH = 0x06;
	/**
	 * p2
	 */
	public static final int P2_PROPRIETARY = 0x07;


	/**
	 * p2 - mode bits
	 */
	public static final int ENH_SEARCH_FORWARDS_FROM_P1 = 0x04;
	/**
	 * p2 - mode bits
	 */
	public static final int ENH_SEARCH_BACKWARDS_FROM_P1 = 0x05;
	/**
	 * p2 - mode bits
	 */
	public static final int ENH_SEARCH_FORWARDS_FROM_NEXT = 0x06;
	/**
	 * p2 - mode bits
	 */
	public static final int ENH_SEARCH_BACKWARDS_FROM_PREVIOUS = 0x07;

	/**
	 * Not read anywhere in this class. Together with ENHANCED_OCCURRENCE it differs only in bit 4
	 * (0x08).
	 */
	public static final int ENHANCED_OFFSET = 0x00;

	/**
	 * Bit 4 is not touched by any ENH_ mode value from 0x04 to 0x07, so the two combine by OR
	 * without overlap. For example, 0x08 | 0x05 = 0x0D, and both parts can be recovered.
	 */
	public static final int ENHANCED_OCCURRENCE = 0x08;

	public SearchRecordCommand()
	{
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(true);
		setInstruction(INS);
		setP1(0);
		// None of the mode constants is 0, so no listed search mode is selected until P2 is
		// changed, which isP2Changeable permits.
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
	public String describeP1()
	{
		return "Record No";
	}


	@Override
	public String describeP2()
	{
		return "SFI and search mode " ;
	}

	@Override
	public String describeLe()
	{
		return "Length of response data";
	}


	@Override
	public String describeCommandData()
	{
		return "Enhanced Mode, Offset and pattern";
	}


	@Override
	public String describeResponseData()
	{
		return "Record Numbers";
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
		// The hex field is built from getCommandData at call time, so it shows the pattern as it
		// stands then, not as it was at construction.
		return new ByteFieldDI("Command Data", NumericCoding.HEX, Conversions.toByteArray(getCommandData()));
	}


	/**
	 * @return DataItem for response data templates
	 */
	public DataItem getResponseTemplate()
	{
		// Like the command template, this converts the response data current at call time into a
		// hex byte field.
		return new ByteFieldDI("Response Data", NumericCoding.HEX, Conversions.toByteArray(getResponseData()));
	}

}
