/*
 * Builds and checks an Update Record command (INS 0xDC) that writes its command data into a record
 * chosen by P1 and P2. P2 holds the mode (next 0x02, previous 0x03, current 0x04) and P1 the
 * record number; absolute addressing reuses P2 0x04 with a non-zero P1, and getMode reports that
 * case as 1. Raw P2, P1 and Lc go to checkUpdateRecord, then raw P2, P1 and the data bytes to
 * updateRecord, with ISO errors routed to handleISOException.
 */
package aspects.applications.gsm.commands;

import aspects.filesystem.ISOException;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

public class UpdateRecordCommand extends GSMCommandResponse
{
	// Instruction parameters
	private static final String instructionName = "Update Record";
	private static final int INS = 0xdc;
	// P1 = record number
	private static final int P1 = 0x01;
	// P2 =
	// 0x02 - next record
	// 0x03 - previous record
	// 0x04 - current record
	private static final int P2 = 0x04;
	private static final int P3 = 0x01;

	public static final int NEXT = 0x02;
	public static final int PREVIOUS = 0x03;
	public static final int CURRENT = 0x04;

	/**
	 * Defaults P1 0x01 and P2 0x04 make a new command address record 1 in absolute mode.
	 */
	public UpdateRecordCommand()
	{
		// Sends command data and expects no response data
		hasCommandData(true);
		hasResponseData(false);

		// Instruction parameters
		setInstruction(INS);
		// P1 is used for record number in P1
		// Other settings for P1 as per P2
		setP1(P1);
		// Mode or record number setting
		setP2(P2);
		// P3 == Lc
		setLc(P3);
		setName(instructionName);
	}

	public boolean setAbsoluteMode(int recordNumber)
	{
		// The record number must be non-zero and fit in P1, since P1 0 with P2 0x04 means the
		// current record.
		if (0 == recordNumber || recordNumber > 0xff)
			return(false);
		setP1(recordNumber);
		setP2(0x04);
		return(true);
	}

	public boolean setNextMode()
	{
		setP1(0);
		setP2(NEXT);
		return(true);
	}

	public boolean setPreviousMode()
	{
		setP1(0);
		setP2(PREVIOUS);
		return(true);
	}

	public boolean setCurrentMode()
	{
		// P1 must be 0 here; otherwise getMode would report absolute mode.
		setP1(0);
		setP2(CURRENT);
		return(true);
	}

	public int getMode()
	{
		int mode = getP2();
		// Example: P2 0x04 with P1 5 gives 1 (absolute), with P1 0 gives 4 (current).
		if (0x04 == mode && 0 != getP1())
			mode = 1;
		return(mode);
	}

	public boolean setMode(int mode)
	{
		if (0 >= mode || mode >= 5)
			return(false);
		// Mode 1 maps to P2 0x04 and leaves P1 as it is, so it reads back as absolute only if P1
		// is already non-zero.
		if (1 == mode)
			mode = 4;
		setP2(mode);
		return(true);
	}

	public boolean isAbsoluteMode()
	{
		return(getMode() == 1);
	}

	public boolean isNextMode()
	{
		return(getMode() == NEXT);
	}

	public boolean isPreviousMode()
	{
		return(getMode() == PREVIOUS);
	}

	public boolean isCurrentMode()
	{
		return(getMode() == CURRENT);
	}

	public int getRecordNumber()
	{
		return(getP1());
	}

	public boolean setRecordLength(int length)
	{
		// Lc is set directly with no range check, so this reports true for any length.
		setLc(length);
		return(true);
	}

	public int getRecordLength()
	{
		return(getLc());
	}

	public boolean setFileData(byte[] data)
	{
		return(safeSetCommandData(byteArrayToIntArray(data)));
	}

	public boolean setFileData(int[] data)
	{
		return(safeSetCommandData(data));
	}

	public byte[] getFileDataByte()
	{
		return(getCommandDataByte());
	}

	public int[] getFileData()
	{
		return(getCommandData());
	}

	public boolean verifyAgainstFileSystem()
	{
		try
		{
			GSM app = (GSM)getApplication();
			app.getApplicationData();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();

			// Raw P2 is passed rather than getMode, so absolute and current both arrive as 0x04
			// and differ only in the record number.
			fileAccess.checkUpdateRecord(getP2(), getRecordNumber(), getRecordLength());
		}
		catch (ISOException e)
		{
			handleISOException(e);
		}
		return(lookUpStatusWord().completed());
	}

	public boolean defaultResponse()
	{
		try
		{
			GSM app = (GSM)getApplication();
			app.getApplicationData();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();

			fileAccess.updateRecord(getP2(), getRecordNumber(), getFileDataByte());
			setStatusWord(goodStatus());
		}
		catch (ISOException e)
		{
			handleISOException(e);
		}
		return(true);
	}

	public boolean verifyInstruction(int value)
	{
		return(value == INS);
	}

	public boolean verifyP1(int value)
	{
		return(true);
	}

	public boolean verifyP2(int value)
	{
		// Only the three P2 modes 0x02–0x04 are accepted; P1 is not checked.
		return(value >= 2 && value <= 4);
	}

	public boolean verifyLc(int value)
	{
		return(true);
	}

	public boolean verifyLe(int value)
	{
		// Should always be empty
		return (value == 0x00);
	}

	public String describeInstruction()
	{
		return(instructionName);
	}

	public String describeP1()
	{
		return("Record number");
	}

	public String describeP2()
	{
		return("Mode");
	}

	public String describeLc()
	{
		return("Length of command data");
	}

	public String describeLe()
	{
		return("No meaning");
	}

	public String describeCommandData()
	{
		return("Data");
	}

	public String describeResponseData()
	{
		return("No meaning");
	}

	public boolean isP1Changeable()
	{
		return(true);
	}

	public boolean isP2Changeable()
	{
		return(true);
	}
}
