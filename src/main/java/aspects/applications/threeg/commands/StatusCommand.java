package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.StringDI;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>StatusCommand</code> is the Status command.
 * <p>
 * This command is used to retrieve data from the application.
 */
@NoObfuscate(explanation="Legacy API")
public class StatusCommand extends ThreeGCommandResponse
{
	private static final String commandName = "Status";
	private static final int INS = 0xF2;
	private static final int CLS = 0x80;


	/**
	 * p2Description. "00" - Return FCP template of current DF.
	 */
	public final static int FCP = 0x0;
	/**
	 * p2Description. "01"- Return DF name of current DF
	 */
	public final static int DF_NAME = 0x1;	

	/**
	 * p2Description. "0C"- No data returned
	 */
	public final static int NO_DATA = 0x0C;


	public static final String p2Description = "Type of required data";


	/**
	 * Constructs a 'StatusCommand' command requesting the FCP template
	 */
	public StatusCommand()
	{
		super(CLS, true);
		hasCommandData(false);
		hasResponseData(true);
		setInstruction(INS);
		setP1(0);
		//default refers to FCP
		setP2(FCP);
		setLc(0);
		setName(commandName);
		setCommandData((int[])null);
	}


	public StatusCommand(int p2)
	{
		super(CLS, true);
		hasCommandData(false);

		// Only the exact value NO_DATA turns off response data; setDataType keeps this in step.
		if (p2 == NO_DATA)
		{
			hasResponseData(false);
		}
		else
		{
			hasResponseData(true);
		}

		setInstruction(INS);
		setP1(0);
		setP2(p2);
		setLc(0);
		setName(commandName);
		setCommandData((int[])null);
	}

	
	/**
	 * @param int p2 the type of required data
	 * @return boolean always true
	 */
	public boolean setDataType(int p2)
	{
		// hasResponseData follows P2, as getResponseTemplate does.
		hasResponseData(p2 != NO_DATA);
		setP2(p2);
		return true;
	}


	
	@Override
	public String describeInstruction()
	{
		return commandName;
	}

	@Override
	public String describeP2()
	{
		return p2Description;
	}


	@Override
	public String describeLe()
	{
		return "Length of response data";
	}


	@Override
	public String describeResponseData()
	{
		switch (getP2())
		{
			case DF_NAME:
				return "DF Name";
			case FCP:
				return "FCP";
			case NO_DATA:
				return "Nothing";
			default:
				return "Unknown";
		}
	}


	@Override
	public boolean isP1Changeable()
	{
		return false;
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
		return new StringDI("No", "Data");
	}


	/**
	 * @return DataItem for response data templates
	 */
	public DataItem getResponseTemplate()
	{
		// With P2 NO_DATA no response is expected, so a placeholder is returned instead of a byte
		// field.
		if (getP2() == NO_DATA)
		{
			return new StringDI("No", "Data");
		}
		else
		{
			return new ByteFieldDI("Response Data", NumericCoding.HEX, Conversions.toByteArray(getResponseData()));
		}
	}

}
