package aspects.applications.threeg.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>SelectCommand</code> is the Select command.
 */
@NoObfuscate(explanation="Legacy API")
public class SelectCommand extends ThreeGCommandResponse
{

	private static String commandName = "Select";
	private static int INS = 0xA4;
	private static int CLS = 0x00;


	/**
	 * P1 select type.
	 */
	public static final int SELECT_BY_FILEID = 0x00;
	/**
	 * P1 select type.
	 */
	public static final int SELECT_CHILD_DF = 0x01;
	/**
	 * P1 select type.
	 */
	public static final int SELECT_PARENT_DF = 0x03;
	/**
	 * P1 select type.
	 */
	public static final int SELECT_BY_DF_NAME = 0x04;
	/**
	 * P1 select type.
	 */
	public static final int SELECT_BY_PATH_FROM_MF = 0x08;
	/**
	 * P1 select type.
	 */
	public static final int SELECT_BY_PATH_FROM_DF = 0x09;


	/**
	 * P2 application session control.
	 */
	public static final int ACTIVATION = 0x00;
	/**
	 * P2 application session control.
	 */
	public static final int TERMINATION =  0x40;
	/**
	 * P2 response data requirement.
	 */
	public static final int RETURN_FCP_TEMPLATE =  0x04;
	/**
	 * P2 response data requirement.
	 */
	public static final int NO_DATA =  0x0C;
	/**
	 * P2 occurrence.
	 */
	public static final int FIRST =  0x00;
	/**
	 * P2 occurrence.
	 */
	public static final int LAST =  0x01;
	/**
	 * P2 occurrence.
	 */
	public static final int NEXT =  0x02;
	/**
	 * P2 occurrence.
	 */
	public static final int PREVIOUS =  0x03;

	/**
	 * @param int selectType - a constant set from this class
	 * @param int applicationControl - a constant set from this class. Applications support of this feature is optional.
	 * @param int template - specifies the data to be returned in the Response Data Field
	 */
	public SelectCommand(int selectType, int applicationControl, int template)
	{
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(true);
		setInstruction(INS);
		setP1(selectType);
		// applicationControl and template are combined with OR, so their bits must not overlap.
		// For example, TERMINATION | NO_DATA gives 0x4C.
		setP2(applicationControl | template);
		setLc(0);
		setName(commandName);
		setCommandData((int[])null);

	}


	/**
	 * Selects with activation and no response data.
	 *
	 * @param int selectType - a constant set from this class
	 */
	public SelectCommand(int selectType)
	{
		// By default the selection is activated and no response data is returned.
		this(selectType, ACTIVATION, NO_DATA);
	}


	/**
	 * Selects the MF (3F00) by file id, returning the FCP template.
	 */
	public SelectCommand()
	{
		// This constructor does not call setName, so the name stays at the base class default.
		super(CLS, true);
		hasCommandData(true);
		hasResponseData(true);
		setInstruction(INS);
		setP1(SELECT_BY_FILEID);
		setP2(RETURN_FCP_TEMPLATE);
		// Lc 2 matches the two-byte file id 3F00.
		setLc(0x02);

        byte[] data = {0x3F, 0x00};
		setCommandData(data);
	}

	/**
	 * @param int selectType - a constant set from this class
	 * @return boolean always true
	 */
	public boolean setSelectType(int selectType)
    {
		setP1(selectType);
		return true;
    }


	 /**
	  * @param int applicationControl - a constant set from this class. Applications support of this feature is optional.
	  * @return boolean always true
	  */
	 public boolean setApplicationControl(int applicationControl)
	 {
		 //keep only the low five bits before applying the control bits
		 setP2((getP2() & 0x1F) | applicationControl);
		 return true;
	 }


	 /**
	  * @param int occurrence - a constant applied with setOccurrence(SelectCommand.FIRST) for example
	  */
	 public void setOccurrence(int occurrence)
	 {
		 //clear the two occurrence bits before applying the new value
		 int p2 = getP2();
		 // Only bits 2 and 1 change, and any higher bits in occurrence are masked off.
		 p2 &= 0xFC;
		 occurrence &= 0x03;
		 p2 |= occurrence;
		 setP2(p2);
	 }


	@Override
	public String describeInstruction()
	{
		return commandName;
	}


	@Override
	public String describeP1()
	{
		return "Select Type";
	}


	@Override
	public String describeP2()
	{
		return "Application Session Control and Requirement For FCP template";
	}


	@Override
	public String describeLc()
	{
		return "Length of command data";
	}


	@Override
	public String describeLe()
	{
		return "Length of response data";

	}


	@Override
	public String describeCommandData()
	{
		return "File to select";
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
		return new ByteFieldDI("Command Data", NumericCoding.HEX, Conversions.toByteArray(getCommandData()));
	}


	/**
	 * @return DataItem for response data templates
	 */
	public DataItem getResponseTemplate()
	{
		return new ByteFieldDI("Response Data", NumericCoding.HEX, Conversions.toByteArray(getResponseData()));
	}


}
