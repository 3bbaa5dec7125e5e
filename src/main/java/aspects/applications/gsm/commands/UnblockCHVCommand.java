/*
 * Builds and checks an Unblock CHV command (INS 0x2C) whose 16-byte command data holds an unblock
 * value in bytes 0–7 and a new CHV value in bytes 8–15. Both setters write into one shared CHVData
 * buffer and then resend all 16 entries, so setting one half keeps whatever the other half holds.
 * P2 selects the CHV, with 0x00 standing for CHV1. verifyAgainstFileSystem runs the selected CHV's
 * check, defaultResponse unblocks it with both halves, and ISO errors from either go to
 * handleISOException.
 */
package aspects.applications.gsm.commands;

import aspects.applications.gsm.elements.UnblockCHVValue;
import aspects.filesystem.ISOException;
import aspects.structure.data.DataItem;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.ApplicationData;
import com.cytador.applications.gsm.filesystem.CHV;

public class UnblockCHVCommand extends GSMCommandResponse
{
	// Instruction parameters
	private static final String instructionName = "Unblock CHV";
	private static final int INS = 0x2c;
	// P1 = 0x00
	private static final int P1 = 0x00;
	// P2 = 0x00 CHV1 unblocks CHV1 and UNBLOCK CHV1
	// P2 = 0x02 CHV2 unblocks CHV2 and UNBLOCK CHV2
	private static final int P2 = 0x00;
	private static final int P3 = 0x10;

	/**
	 * Shared buffer: twelve '0' characters then four 0xff bytes, so until set, the unblock half
	 * reads as eight '0' and the new half as "0000" padded with 0xff.
	 */
	int [] CHVData = { '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', 0xff, 0xff, 0xff, 0xff};

	public UnblockCHVCommand()
	{
		// Sends command data and expects no response data
		hasCommandData(true);
		hasResponseData(false);

		// Instruction parameters
		setInstruction(INS);
		// P1 does nothing anyway - default
		setP1(P1);
		// P2 default is zero
		setP2(P2);
		// P3 == Lc
		setLc(P3);

		setName(instructionName);
	}

	/**
	 * CHV1 is encoded as P2 0x00; any other number goes in as its low byte, so 2 gives 0x02 and
	 * 0x102 also gives 0x02.
	 */
	public boolean setCHVNumber(int number)
	{
		if (number == 1)
			return safeSetP2(0x0);
		else
			return safeSetP2(number & 0x000000ff);
	}

	public int getCHVNumber()
	{
		int p2 = getP2();

		// Reverses setCHVNumber: 0x00 becomes 1, 0x02 stays 2, and any other P2 is returned raw.
		switch (p2)
		{
			case 0x00 : return 1;
			case 0x02 : return 2;
		}
		return p2;
	}

	public boolean setUnblockCHVValue(int[] data)
	{
		// Set the first 8 bytes of CommandData to this
		try
		{
			// Only the first eight entries of data are used; a shorter or null array throws, the
			// catch returns false and command data is not resent, though entries copied before the
			// throw stay in CHVData.
			for (int i = 0; i < 8; i ++)
			{
				CHVData[i] = data[i];
			}
		}
		catch (Exception any)
		{
			return false;
		}
		return safeSetCommandData(CHVData);
	}

	public int[] getUnblockCHVValue()
	{
		int[] unblockCHVData = new int[8];
		try
		{
			// If command data is null or shorter than 8, arraycopy throws before copying and the
			// all-zero array is returned.
			System.arraycopy(getCommandData(), 0, unblockCHVData, 0, 8);
		}
		catch (Exception e)
		{ }
		return unblockCHVData;
	}

	public boolean setNewCHVValue(int[] data)
	{
		// Set the second 8 bytes of CommandData to this
		try
		{
			for (int i = 0; i < 8; i ++)
			{
				CHVData[i+8] = data[i];
			}
		}
		catch (Exception any)
		{
			return false;
		}
		return safeSetCommandData(CHVData);
	}

	public int[] getNewCHVValue()
	{
		int[] newCHVData = new int[8];
		try
		{
			// Copies entries 8–15; if command data is too short, the zero-filled array comes back.
			System.arraycopy(getCommandData(), 8, newCHVData, 0, 8);
		}
		catch (Exception e)
		{ }
		return newCHVData;
	}

	public boolean verifyAgainstFileSystem()
	{
		try
		{
			GSM app = (GSM)getApplication();
			ApplicationData appData = app.getApplicationData();
			CHV chv = appData.getCHV(getCHVNumber());
			chv.checkUnblockCHV();
		}
		catch (ISOException e)
		{
			handleISOException(e);
		}
		// The answer comes from the current status word, not from whether an exception was thrown.
		return lookUpStatusWord().completed();
	}

	public boolean defaultResponse()
	{
		try
		{
			GSM app = (GSM)getApplication();
			ApplicationData appData = app.getApplicationData();
			CHV chv = appData.getCHV(getCHVNumber());
			chv.unblockCHV(getUnblockCHVValue(), getNewCHVValue());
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
		// Only the two encodings produced by setCHVNumber for CHV1 and CHV2 pass.
		return (value == 0x00 || value == 0x02);
	}

	public boolean verifyLc(int value)
	{
		return (value == 0x10);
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
		return("UNBLOCK CHV and New CHV values");
	}

	public String describeResponseData()
	{
		return("No meaning");
	}

	public String valueCommandData()
	{
		String returnValue = "Old CHV value: ";
		byte[] commandData = getCommandDataByte();
		int chvLength = 8;

		// Any length other than 16 falls back to the superclass rendering.
		if (commandData.length != 16)
			return super.valueCommandData();
		// Each value is padded with 0xff bytes
		for (int i = 0; i < 8; i ++)
		{
			if (commandData[i] == (byte)0xff)
			{
				chvLength = i;
				break;
			}
		}
		returnValue = returnValue + new String(commandData, 0, chvLength);
		returnValue = returnValue + "; New CHV value: ";
		chvLength = 8;
		for (int i = 8; i < 16; i ++)
		{
			if (commandData[i] == (byte)0xff)
			{
				chvLength = i - 8;
				break;
			}
		}
		returnValue = returnValue + new String(commandData, 8, chvLength);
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
		DataItem data = new UnblockCHVValue("12345678", "0000");
		return data;
	}
}
