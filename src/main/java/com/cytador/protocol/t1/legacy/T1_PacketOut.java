package com.cytador.protocol.t1.legacy;

import java.io.IOException;

/**
 * <b>Not for public use.  This is part of the implementation of the
 * ISO/IEC 7816 T=1 protocol.</b>
 */
abstract class T1_PacketOut extends SmartOutputStreamFilter
{
    /**
     * Set between messageStarts and messageEnds so that a second packet starting before the first
     * has ended is reported.
     */
    private boolean packetGuarded = false;

	protected byte infoLRC;
	private Checksum checksum, valid, inValid;
	private   static final int max_NAD = 255;
	private   static final int max_SAD_or_DAD = 7;
	/** Constants to simply UnPacking NAD in derived classes*/
    private   static final byte SAD_mask = 0x07;
    private   static final byte clear_SAD= (byte) 0xF8;
    private   static final byte DAD_mask = 0x70;
    private   static final byte clear_DAD= (byte) 0x8F;
    private   static final int ZERO = 0;
    private boolean includeInChecksum = true;

	 /** Node Address */
    private   byte NAD;
    /** Protocol Control Byte */
    private   byte PCB;
    /** Length */
    private   byte LEN;

	/** Create a packet with newNAD, this packet sends data to out.
	 *  @param out the SmartOutputStream to receive I block, (normally LRC or CRC)
	 *  @param newNAD the NAD of the destination Node */
	public T1_PacketOut(SmartOutputStream out, byte newNAD)
	{
		super(out);
		NAD = newNAD;
	    checksum =  new LongitudinalRC();
		// With only one generator, both the valid and the invalid choice refer to the same
		// checksum object.
		valid = checksum;
		inValid = checksum;
	}
	/** Create a packet with newNAD, using a SmartOutputStream to receive EDC data.
	 *  @param checksum the generator used to calculate EDC
	 *  @param out the SmartOutputStream to receive I block, (normally LRC or CRC)
	 *  @param newNAD the NAD of the destination Node */
	public T1_PacketOut(SmartOutputStream out, byte newNAD, Checksum checksum)
	{
		super(out);
		NAD = newNAD;
		valid = checksum;
		inValid = checksum;		
	    this.checksum = checksum;
	}

	/** Create a packet with newNAD, using a SmartOutputStream to receive EDC data, using 
	 * 	checksum that contains the next invalid value.
	 *  @param checksum the generator used to calculate EDC
	 *  @param inValidChecksum the generator used to calculate EDC base, for the NEXT checksum
	 *  @param out the SmartOutputStream to receive I block, (normally LRC or CRC)
	 *  @param newNAD the NAD of the destination Node */
	public T1_PacketOut(SmartOutputStream out, byte newNAD,
						Checksum checksum, Checksum inValidChecksum)
	{
		super(out);
		NAD = newNAD;
		valid = checksum;
		inValid = inValidChecksum;
	    this.checksum = checksum;
	}
	
	/**
	 * Returns the PCB of the packet, must be implemented by an inherited member.
	 */
	public abstract byte calculatePCB();

	/**
	 * Write the data out, prologue and epilogue components are automatically added
	 */
	public void writePacket(byte[] suppliedData) throws IOException
	{

		// LEN must be set before writePrologue writes it.
		calculateLength(suppliedData);
		messageStarts();
		writePrologue();

		if(suppliedData != null)
		{
			write(suppliedData);
		}

		writeEpilogue();
		messageEnds();
	}

	/**
	 * Write each byte of the block to the dataSink.
	 */
	public int write(byte[] dataBlock) throws IOException
	{
		for(int i = 0; i < dataBlock.length; i++)
		{
			write(dataBlock[i]);
		}
		return dataBlock.length;
	}

	/**
	 * Write the byte to the dataSink and, unless the checksum itself is being
	 * written, add it to the checksum.
	 */
	public void write(byte dataElement) throws IOException
	{
		dataSink.write(dataElement);
		if(includeInChecksum)
			checksum.add(dataElement);
	}

	/** 
	 * Writes NAD, PCB and LEN; the PCB is supplied by calculatePCB of the
	 * derived class.
	 */
	protected void writePrologue() throws IOException
	{
		checksum.reset();
		// calculatePCB also advances the sequence number, so writePrologue must run exactly once
		// per block.
		PCB = calculatePCB();
		write(NAD);
		write(PCB);
		write(LEN);
	}

	/** 
	 *  Outputs the checksum of the packet; Defaults to LRC, but by 
	 *  inheritance has the Checksum units code included can be CRC or LRC.
	 */
	protected void writeEpilogue() throws IOException
	{
		// The checksum writes itself back through this stream; the flag keeps its own bytes out of
		// the running sum.
		includeInChecksum = false;
		checksum.write(this);
		includeInChecksum = true;
	}

	private void calculateLength(byte info[])
	{
		int length = ZERO;
		
		if(info != null)
			length = info.length;

		// LEN is still stored as the low byte, so a block of 256 bytes is sent with LEN 0.
		if(length > max_NAD)
			System.out.println(" T1 Length exceeded");

		LEN = (byte) length;
	}

	public void messageStarts()
	{
		if (packetGuarded)
			System.out.println("ERROR - T1 output packet overran");

		packetGuarded = true;
		// Restored here in case an earlier epilogue failed while the flag was cleared.
		includeInChecksum = true;
		dataSink.messageStarts();
	}

	public void messageEnds()
	{
		dataSink.messageEnds();
		packetGuarded = false;
	}
	
	public boolean setNAD(int NAD)
	{
		// cannot override sub classes setting by constraining here if
		// this is 'set' incorrectly the derived classes will notice

		if (NAD > max_NAD || NAD < ZERO)
		{
			// An out-of-range value is still stored, truncated to its low byte, and false is
			// returned.
			this.NAD = (byte) NAD;
			return false;
		}
		
		this.NAD = (byte) NAD;
		return true;
	}
	
	public int getNAD()
	{
		// Returned sign-extended, so NAD values of 0x80 and above come back negative.
		return NAD;
	}
	
	public boolean setSAD(int SAD)
	{
		if(SAD > max_SAD_or_DAD || SAD < ZERO)
			return false;

		NAD = (byte) (NAD & clear_SAD);
		// Clears bits 0 to 2 and puts SAD there; for example NAD 0x12 with SAD 5 gives 0x15.
		NAD = (byte) (((byte) SAD) | NAD);
		return true;
	}
	
	public int getSAD()
	{
		return (NAD & SAD_mask);
	}

	public boolean setDAD(int DAD)
	{
		if(DAD > max_SAD_or_DAD || DAD < ZERO)
			return false;

		NAD = (byte) (NAD & clear_DAD);
		// Clears bits 4 to 6 and puts DAD there; for example NAD 0x12 with DAD 3 gives 0x32.
		NAD = (byte) (((byte) DAD) << 4 | NAD);
		return true;
	}

	/** Return the DAD */
	public int getDAD()
	{
		return (NAD & DAD_mask) >> 4;
	}
	/**
	 * When true the valid checksum is used for the following packets, when
	 * false the invalid checksum is used.
	 */
	public void invalidateNextBlockChecksum(boolean useValidChecksum)
	{
		if(useValidChecksum)
			checksum = valid;

		else
			checksum = inValid;
	}

	public String name()
	{
		return "T=1 block->" + dataSink.name();
	}
	
	/** Set the LEN */
	protected void setLength(byte length)
	{
		LEN = length;
	}
	
	/** Set the PCB */
	protected void setProtocolControlByte(byte controlByte)
	{
		PCB = controlByte;
	}
	
	/** Return the PCB */
	protected byte getProcessControlByte()
	{
		return PCB;
	}
	
	/** Return the Length */
	protected int getLength()
	{
		// Not masked, so lengths above 127 are returned negative.
		return LEN;
	}
	
	/** Return the NAD */
	protected byte getNodeAddress()
	{
		return NAD;
	}

	/** Set the PCB */
	protected void setProcessControlByte(byte nPCB)
	{
		PCB = nPCB;
	}

	/** Set the NAD */
	protected void setNodeAddress(byte nNAD)
	{
		NAD = nNAD;
	}
}
/** End of Class T1_PacketOut */
