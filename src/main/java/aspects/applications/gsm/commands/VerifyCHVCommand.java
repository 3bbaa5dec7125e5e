/*
 * Builds and checks a Verify CHV command (INS 0x20) carrying an 8-byte CHV value, with P2 naming
 * the CHV directly as 0x01 or 0x02. verifyAgainstFileSystem runs the selected CHV's check and
 * answers from the resulting status word; defaultResponse passes the whole command data to
 * verifyCHV. ISO errors from either step go to handleISOException.
 */
package aspects.applications.gsm.commands;

import aspects.applications.gsm.elements.SingleCHVValue;
import aspects.filesystem.ISOException;
import aspects.structure.data.DataItem;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.ApplicationData;
import com.cytador.applications.gsm.filesystem.CHV;

public class VerifyCHVCommand extends GSMCommandResponse
{
	// Instruction parameters
	private static final String instructionName = "Verify CHV";
	private static final int INS = 0x20;
	// P1 = 0x00
	private static final int P1 = 0x00;
	// P2 = 0x01 CHV1
	// P2 = 0x02 CHV2
	private static final int P2 = 0x01;
	private static final int P3 = 0x08;

	public VerifyCHVCommand()
	{
		// Sends command data and expects no response data
		hasCommandData(true);
		hasResponseData(false);

		// Instruction parameters
		setInstruction(INS);
		// P1 default is zero
		setP1(P1);
		// P2 default is CHV1
		setP2(P2);
		// P3 == Lc
		setLc(P3);

		setName(instructionName);
	}

	public boolean setCHVNumber(int number)
	{
		// Unlike Unblock CHV, the number is stored as its low byte with no remapping, so CHV1 is
		// P2 0x01.
		return safeSetP2(number & 0x000000ff);
	}

	public int getCHVNumber()
	{
		// Raw P2 is already the CHV number.
		return getP2();
	}

	public boolean setCHVValue(int[] data)
	{
		// The value is neither padded nor trimmed here; verifyLc expects exactly eight bytes.
		return(safeSetCommandData(data));
	}

	public int[] getCHVValue()
	{
		return(getCommandData());

	}

	public byte[] getCHVValueByte()
	{
		return(getCommandDataByte());

	}


	public boolean verifyAgainstFileSystem()
	{
		try
		{
			GSM app = (GSM)getApplication();
			ApplicationData appData = app.getApplicationData();
			CHV chv = appData.getCHV(getCHVNumber());
			chv.checkVerifyCHV();
		}
		catch (ISOException e)
		{
			handleISOException(e);
		}
		return lookUpStatusWord().completed();
	}

	public boolean defaultResponse()
	{
		try
		{
			GSM app = (GSM)getApplication();
			ApplicationData appData = app.getApplicationData();
			CHV chv = appData.getCHV(getCHVNumber());
			// The whole command data goes to verifyCHV, including any 0xff padding.
			chv.verifyCHV(getCHVValue());
		}
		catch (ISOException e)
		{
			handleISOException(e);
		}
		return true;
	}

	public boolean verifyInstruction(int value)
	{
		return (value == INS);
	}

	public boolean verifyP1(int value)
	{
		return (value == 0x00);
	}

	public boolean verifyP2(int value)
	{
		return (value == 0x01 || value == 0x02);
	}

	public boolean verifyLc(int value)
	{
		return (value == 0x08);
	}

	public boolean verifyLe(int value)
	{
		return (value == 0x00);
	}

	public String describeInstruction()
	{
		return(instructionName);
	}

	public String describeP1()
	{
		return("No meaning");
	}

	public String describeP2()
	{
		return("CHV number");
	}

	public String describeLc()
	{
		return("Length of command data");
	}

	public String describeLe()
	{
		return("Length of response data");
	}

	public String describeCommandData()
	{
		return("CHV value");
	}

	public String describeResponseData()
	{
		return("No meaning");
	}

	public String valueCommandData()
	{
		String returnValue = "CHV value: ";
		byte[] commandData = getCommandDataByte();
		int chvLength = 8;

		// Data not exactly eight bytes long is rendered by the superclass.
		if (commandData.length != 8)
			return super.valueCommandData();
		// The value is padded with 0xff bytes
		for (int i = 0; i < 8; i ++)
		{
			// A 0xff byte sign-extends to -1, which equals 0xffffffff, so this finds the first
			// padding byte; e.g. "1234" plus four 0xff renders as "CHV value: 1234; ".
			if (commandData[i] == 0xffffffff)
			{
				chvLength = i;
				break;
			}
		}
		returnValue = returnValue + new String(commandData, 0, chvLength);
		returnValue = returnValue + "; ";
		return returnValue;
	}

	public boolean isP1Changeable()
	{
		return false;
	}

	public boolean isP2Changeable()
	{
		return true;
	}

	public DataItem getCommandDataTemplate()
	{
		DataItem data = new SingleCHVValue("CHV value", "0000");
		return data;
	}

}
