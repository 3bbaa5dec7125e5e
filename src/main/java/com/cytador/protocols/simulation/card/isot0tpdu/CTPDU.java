package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.EmptyArrays;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;

/**
 * This represents a command transmission protocol data unit (C-TPDU).
 * Note that this is an immutable class.
 */
public final class CTPDU
{
	private final int cla;
	private final int ins;
	private final int p1;
	private final int p2;
	private final int p3;

	private final byte[] commandData;

	/**
	 * Creates a new command TPDU (C-TPDU).
	 * 
	 * @param cla The command class.
	 * @param ins The command ins code.
	 * @param p1 The parameter 1.
	 * @param p2 The parameter 2.
	 * @param p3 The parameter 3. This is both the length of the command data in the case of a command containing data
	 * and the length of the expected response data in the case of a command that does not contain any data.
	 * @param commandData The command data (may be empty or null; null is treated as empty).
	 */
	public CTPDU(final int cla, final int ins, final int p1, final int p2, final int p3, final byte[] commandData)
	{
		// Each header byte must fit in one unsigned octet, so 0x00 to 0xFF; the values are held as
		// int and never as signed byte.
		Preconditions.checkRange("cla", cla, 0x00, 0xFF);
		Preconditions.checkRange("ins", ins, 0x00, 0xFF);
		Preconditions.checkRange("p1", p1, 0x00, 0xFF);
		Preconditions.checkRange("p2", p2, 0x00, 0xFF);
		Preconditions.checkRange("p3", p3, 0x00, 0xFF);

		this.cla = cla;
		this.ins = ins;
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;

		// Null command data becomes an empty array so later code never needs a null check; the
		// length check below runs on this normalised array.
		this.commandData = ByteUtils.allowForNull(commandData).clone();

		// P3 is not compared with the data length here, so a C-TPDU whose P3 differs from
		// commandData.length is still accepted.
		Preconditions.checkRange("commandData.length", this.commandData.length, 0, 0xFF);
	}

	/**
	 * Creates a new command TPDU (C-TPDU), that has no command data.
	 * 
	 * @param cla The command class.
	 * @param ins The command ins code.
	 * @param p1 The parameter 1.
	 * @param p2 The parameter 2.
	 * @param p3 The parameter 3. This is the length of the expected response data.
	 */
	public CTPDU(final int cla, final int ins, final int p1, final int p2, final int p3)
	{
		// The shared empty array is passed as data; the main constructor keeps a copy of the array
		// returned by allowForNull.
		this(cla, ins, p1, p2, p3, EmptyArrays.BYTE_ARRAY);
	}

	/**
	 * @return the cla
	 */
	public int getCLA()
	{
		return cla;
	}

	/**
	 * @return the ins
	 */
	public int getINS()
	{
		return ins;
	}

	/**
	 * @return the p1
	 */
	public int getP1()
	{
		return p1;
	}

	/**
	 * @return the p2
	 */
	public int getP2()
	{
		return p2;
	}

	/**
	 * @return the p3
	 */
	public int getP3()
	{
		return p3;
	}

	/**
	 * @return the command data (will not be null but may be empty).
	 */
	public byte[] getCommandData()
	{
		// A copy is returned so callers cannot change the data held by this immutable instance.
		return commandData.clone();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CTPDU ctpdu = (CTPDU) o;

		if (cla != ctpdu.cla) {
			return false;
		}
		if (ins != ctpdu.ins) {
			return false;
		}
		if (p1 != ctpdu.p1) {
			return false;
		}
		if (p2 != ctpdu.p2) {
			return false;
		}
		if (p3 != ctpdu.p3) {
			return false;
		}
		// Data is compared by content, so two C-TPDUs built from different but equal arrays are
		// equal.
		if (!Arrays.equals(commandData, ctpdu.commandData)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = cla;
		result = 31 * result + ins;
		result = 31 * result + p1;
		result = 31 * result + p2;
		result = 31 * result + p3;
		// The data hash uses Arrays.hashCode to match the content comparison in equals.
		result = 31 * result + Arrays.hashCode(commandData);
		return result;
	}

	@Override
	public String toString()
	{
		return new ToStringSupport("T=0 C-TPDU")
			.addField("CLA", HexStrings.toHexWord(cla, 1))
			.addField("INS", HexStrings.toHexWord(ins, 1))
			.addField("P1", HexStrings.toHexWord(p1, 1))
			.addField("P2", HexStrings.toHexWord(p2, 1))
			.addField("P3", HexStrings.toHexWord(p3, 1))
			.addField("Command Data", commandData.length > 0 ? HexStrings.toHexString(commandData) : "<none>")
			.getDescription();
	}
}
