/*
 * Builds and checks an Update Binary command (INS 0xD6) that writes its command data into a file
 * at a 16-bit offset split across P1 (high byte) and P2 (low byte). verifyAgainstFileSystem passes
 * that offset and Lc to checkUpdateBinary, while defaultResponse passes the offset and the actual
 * command data bytes to updateBinary and sets the good status word if no exception occurs. ISO
 * errors from either step go to handleISOException.
 */
package aspects.applications.gsm.commands;

import aspects.filesystem.ISOException;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

public class UpdateBinaryCommand extends GSMCommandResponse
{
	// Instruction parameters
	private static final String instructionName = "Update Binary";
	private static final int INS = 0xd6;
	// P1 = high byte of offset into file
	private static final int P1 = 0x00;
	// P2 = low byte of offset into file
	private static final int P2 = 0x00;
	private static final int P3 = 0x01;

	public UpdateBinaryCommand()
	{
		// Sends command data and expects no response data
		hasCommandData(true);
		hasResponseData(false);

		// Instruction parameters
		setInstruction(INS);
		// P1 default is zero
		setP1(P1);
		// P2 default is zero
		setP2(P2);
		// P3 == Lc
		setLc(P3);
		setName(instructionName);
	}

	public boolean setOffset(int bytes)
	{
		// Offsets above 0xFFFF do not fit in two bytes; e.g. 0x1234 gives P1 0x12 and P2 0x34.
		if (bytes > 0x0000ffff)
			return false;
		setP1((bytes >> 8) & 0x000000ff);
		setP2(bytes & 0x000000ff);
		return true;
	}

	public int getOffset()
	{
		// Recombines P1 and P2; with P1 0x12 and P2 0x34 this gives 0x1234 (4660).
		return((getP1() << 8) + getP2());
	}

	public boolean setLength(int length)
	{
		return(safeSetLc(length));
	}

	public int getLength()
	{
		return(getLc());
	}

	public boolean setFileData(byte[] data)
	{
		// Byte data is converted to the int form in which command data is stored.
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
			// The check is given Lc, not the length of the command data itself.
			fileAccess.checkUpdateBinary(getOffset(), getLength());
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
			app.getApplicationData();
			GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
			fileAccess.updateBinary(getOffset(), getFileDataByte());
			// Reached only when updateBinary returns without an ISOException.
			setStatusWord(goodStatus());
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
		// Any byte passes; P1 and P2 are only judged together, as the offset given to
		// checkUpdateBinary.
		return true;
	}

	public boolean verifyP2(int value)
	{
		return true;
	}

	public boolean verifyLc(int value)
	{
		return true;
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
		return("Offset high");
	}

	public String describeP2()
	{
		return("Offset low");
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
		return true;
	}

	public boolean isP2Changeable()
	{
		return true;
	}
}
