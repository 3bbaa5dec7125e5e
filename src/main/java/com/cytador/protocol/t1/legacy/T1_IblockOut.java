package com.cytador.protocol.t1.legacy;

/**
 * <b>Not for public use.  This is part of the implementation of the
 * ISO/IEC 7816 T=1 protocol.</b>
 */
public class T1_IblockOut extends T1_PacketOut
{
	private static final byte sendNumberSequenceBit = (byte) 0x40;
	private static final byte moreDataBit = (byte) 0x20;
	protected byte sendNumberSequence = 0;
	protected byte moreData = 0;
	
	/** 
	 * Create a packet with newNAD, this packet sends data to NullOutput
	 * @param newNAD the NAD of the destination Node
	 */
	public T1_IblockOut(byte newNAD)
	{
		this(NullOutput.stream,newNAD);
	}
	
	/** 
	 * Create a packet with newNAD, this packet sends data to out.
	 * @param out the SmartOutputStream to receive I block, (normally LRC or CRC)
	 * @param newNAD the NAD of the destination Node
	 */
	public T1_IblockOut(SmartOutputStream out, byte newNAD)
	{
		super(out,newNAD);
	}

	/** 
	 * Create a packet with newNAD, this packet sends data to out.
	 * @param out the SmartOutputStream to receive I block, (normally LRC or CRC)
	 * @param newNAD the NAD of the destination Node
	 */
	public T1_IblockOut(SmartOutputStream out, byte newNAD, Checksum checksum)
	{
		super(out,newNAD,checksum);
	}

	/** 
	 * Create a packet with newNAD, this packet sends data to out.
	 * @param out the SmartOutputStream to receive I block, (normally LRC or CRC)
	 * @param newNAD the NAD of the destination Node
	 */
	public T1_IblockOut(SmartOutputStream out, byte newNAD, Checksum checksum, Checksum inValidChecksum)
	{
		super(out,newNAD,checksum,inValidChecksum);
	}

	public byte calculatePCB()
	{
		// Combines N(S) and the more-data bit; all other PCB bits stay 0, as an I-block requires.
		byte localPCB = (byte) (sendNumberSequence |  moreData);
		setProtocolControlByte(localPCB);
		// Reports the number used for this block before toggling it, so every calculatePCB call
		// uses up one sequence number.
		issueEvent(T1_Stream.newSequenceNo,sendNumberSequence);
		nextSequenceNumber();
	
		return localPCB;
	}
	
	public void resetSequenceNumber()
	{
		sendNumberSequence = 0;
	}
	
	public void setMoreData(boolean val)
	{
		moreData = val == true ? moreDataBit : (byte) 0;
	}

	protected void nextSequenceNumber()
	{
		// N(S) alternates between 0 and 0x40 for each block sent.
		sendNumberSequence = sendNumberSequence == 0 ? sendNumberSequenceBit : 0;
	}

	public void changeSequenceNumber(int newSequenceNumber)
	{
		// Any nonzero argument selects sequence number 1.
		sendNumberSequence = (newSequenceNumber == 0 ? 0 : sendNumberSequenceBit );
	}

}
/** End of Class T1_IblockOut */
