package com.cytador.protocol.t1.legacy;

/**
 * <b>Not for public use.  This is part of the implementation of the
 * ISO/IEC 7816 T=1 protocol.</b>
 */
public class T1_IblockIn extends T1_PacketIn
{
	/**
	 * Bit 7 of the PCB is the block's send sequence number N(S).
	 */
	private static final byte sendNumberSequenceBit = (byte) 0x40;
	private static final byte moreDataBit = (byte) 0x20;
    private static final byte PCBMask = (byte) 0x80;
    private static final byte PCBValue = 0;
	private boolean firstTime = true;
	
	/** Create a packet with newNAD and an existing input stream */
	public T1_IblockIn(SmartInputStream in, byte newNAD)
	{
		super(newNAD,in);
	}
	
	protected boolean hasValidPrologue()
	{
		// An I-block is recognised by the top bit of the PCB being clear.
		return (getProcessControlByte() & PCBMask) == PCBValue;
	}
	
	protected String toStringPCB()
	{
		int sequenceNo = (getProcessControlByte() & sendNumberSequenceBit) != 0 ? 1 : 0;
		return "N(S) = " + sequenceNo + (hasMoreData() ? "(chain)" : "") ;
	}

	protected boolean hasMoreData()
	{
		return (getProcessControlByte() & moreDataBit) == moreDataBit;
	}
	
	public int getSequenceNumber()
	{
		return (getProcessControlByte() & sendNumberSequenceBit) == 0 ? 0 : 1;
	}
	
	public void messageEnds()
	{
	   // Only a block that passed its checksum ends the first-time state, so a corrupt first block
	   // still leaves 0 as the expected number.
	   if (!hasParityErrors())
			firstTime = false;

		super.messageEnds();	
	}
	
	public void resetFirstTime()
	{
		firstTime = true;
	}
	
	/**
	 * Assuming Data received was OK then calculate NEXT sequence number otherwise return OLD
	 * 
	 * @return the sequence number to expect next
	 */
	public int getNextExpectedSequenceNumber()
	{
		// Until one good block has been received, the expected sequence number is 0.
		if(firstTime)
			return 0;
	
		// Shifts the 0x40 bit down to give 0 or 1.
		int currentSequenceNumber = (getProcessControlByte() & sendNumberSequenceBit) >> 6;

		if (!hasParityErrors())
			return (currentSequenceNumber == 0 ? 1 : 0);
  
	  return currentSequenceNumber;
	
	}

	protected String toStringLEN()
	{
		return "Info length = " + getLength() + "d";

	}

	public String name()
	{
		return "t1 i block in";
	}
}
/** End of Class T1_IblockIn */
