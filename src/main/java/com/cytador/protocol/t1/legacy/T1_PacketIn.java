package com.cytador.protocol.t1.legacy;

import aspects.configuration.ErrorException;

import java.io.IOException;

/**
 * <b>Not for public use.  This is part of the implementation of the
 * ISO/IEC 7816 T=1 protocol.</b>
 */
public abstract class T1_PacketIn extends SmartInputStreamFilter
{
	/** Node Address */
	private byte NAD;

	/** Protocol Control Byte */
	private byte PCB;

	/** Length */
	private byte LEN;

	/** Information */
	private byte[] INF;


	/** Checksum calculated over the bytes read */
	private Checksum calculatedChecksum = new LongitudinalRC();

	/** Checksum read from the stream */
	private Checksum actualChecksum = new LongitudinalRC();

		/** Constants to simply UnPacking NAD in derived classes*/
		private static final byte DAD_mask = 0x70;
		private static final byte SAD_mask = 0x07;

	/** Create a packet with newNAD and an existing input stream */
	public T1_PacketIn(byte newNAD, SmartInputStream in)
	{
		super(in);
		NAD = newNAD;
	}

	protected void setPrologue(byte newNAD, byte newPCB, int newLEN)
	{
		NAD = newNAD;
		PCB = newPCB;
		// Narrowed to a byte; getLength() masks it back to 0..255.
		LEN = (byte) newLEN;

		// The expected checksum is built over the prologue bytes first, so it matches the order in
		// which they arrive on the line.
		calculatedChecksum.reset();
		calculatedChecksum.add(NAD);
		calculatedChecksum.add(PCB);
		calculatedChecksum.add(LEN);
	}

	public byte read() throws IOException
	{
		byte b;

		b = dataSource.read();
		// Every byte read through this stream is added to the calculated checksum; actualChecksum
		// reads directly from dataSource so the checksum bytes are left out.
		calculatedChecksum.add(b);
		return b;
	}

	public byte[] readPacket() throws IOException
	{
		readPrologue();
		byte readData[] = readInformation();
		readEpilogue();
		return readData;
	}

	protected byte[] readInformation() throws IOException
	{
		byte[] informationField = null;

		int length = getLength();

		// With LEN 0 nothing is read and INF becomes an empty array, but null is returned to the
		// caller.
		if (length != 0)
		{
			informationField = new byte[length];
			read(informationField);
		}

		if (informationField == null || informationField.length == 0)
		{
			INF = new byte[0];
		}
		else
		{
			INF = new byte[informationField.length];
			System.arraycopy(
				informationField,
				0,
				INF,
				0,
				informationField.length);
		}

		return informationField;
	}

	protected void readPrologue() throws IOException
	{
		NAD = read();
		PCB = read();
		LEN = read();

		calculatedChecksum.reset();
		calculatedChecksum.add(NAD);
		calculatedChecksum.add(PCB);
		calculatedChecksum.add(LEN);
	}

	protected void readEpilogue() throws IOException
	{
		// Must follow the information field so the calculated checksum already covers all NAD,
		// PCB, LEN and INF bytes.
		actualChecksum.read(dataSource);
		if (hasParityErrors())
		{
			throw new ErrorException("EDC/Parity error on unexpected input Block");
		}
	}

	protected void startMonitor()
	{
	}

	/**
	 * Determines if a packet has a valid prologue, by examining the PCB.
	 * @return true if valid.
	 */
	abstract boolean hasValidPrologue();

	/** Returns the name of this stream. */
	public abstract String name();

	/** Return the PCB */
	public byte getProcessControlByte()
	{
		return PCB;
	}

	/** Return the Length */
	public int getLength()
	{
		// Masked so that lengths from 128 to 255 are not negative.
		return LEN & 255;
	}

	/** Return the NAD */
	public byte getNodeAddress()
	{
		return NAD;
	}

	/** Set the PCB */
	protected void setProcessControlByte(byte nPCB)
	{
		PCB = nPCB;
	}

	/** Set the LEN */
	protected void setLength(byte nlength)
	{
		LEN = nlength;
	}

	/** Set the NAD */
	protected void setNodeAddress(byte nNAD)
	{
		NAD = nNAD;
	}

	protected String toStringNAD()
	{
		return toHexString(NAD);
	}

	protected String toStringPCB()
	{
		return toHexString(PCB);
	}

	protected String toStringLEN()
	{
		return toHexString(LEN);
	}

	protected Checksum getChecksum()
	{
		return actualChecksum;

	}

	protected boolean hasParityErrors()
	{
		return !calculatedChecksum.matches(actualChecksum);
	}

	protected String toHexString(byte b)
	{
		new Integer(b);
		// negative values are sign extended to eight digits; keep the last two
		String s = Integer.toHexString(b);
		// A negative byte gives eight hex digits after sign extension; for example -1 gives
		// "ffffffff", which becomes "ff".
		if (s.length() == 8)
		{
			s = s.substring(6);
		}

		if (s.length() == 1)
		{
			s = "0" + s;
		}
		return s;
	}

	/** Return the DAD */
	public int getDAD()
	{
		// DAD is held in bits 4 to 6 of the NAD, and SAD in bits 0 to 2.
		return (NAD & DAD_mask) >> 4;
	}
	
	/** Return the SAD */
	public int getSAD()
	{
		return (NAD & SAD_mask);
	}

	public byte[] getINF()
	{
		return INF;
	}

	public byte[] getEDC()
	{
		byte returnData[] = new byte[actualChecksum.lengthInBytes()];
		int n = actualChecksum.lengthInBytes();

		for(int i = 0; i < n; i++)
		{
			// Checksum bytes are read with indices starting at 1.
			returnData[i] = actualChecksum.valueAsByte(i + 1);
		}
		
		return returnData;
	}
}
/** End of Class T1_PacketIn */
