package com.cytador.protocol.t1;

public class RBlock extends Block
{
	public static final int ERROR_FREE = 0x00;
	/**
	 * Error qualifiers occupy the low four bits of the PCB.
	 */
	public static final int EDC_PARITY_ERROR = 0x01;
	public static final int OTHER_ERRORS = 0x02;


	public RBlock()
	{
		// 0x80 marks an R block: bit 7 set, bit 6 clear, sequence and qualifier 0.
		super(0x80);
	}

	
	public RBlock(boolean sequenceNumber)
	{
		super(0x80);
		setSequenceNumber(sequenceNumber);
	}

	
	public RBlock(boolean sequenceNumber, int qualifier)
	{
		super(0x80);
		setSequenceNumber(sequenceNumber);
		setQualifier(qualifier);
	}
	
	
	protected boolean isEncodingValid()
	{
		int pcb = getPcb();
		
		// bits 0 and 1 can only be 0, 1, or 2... others are reserved
		// bit 4 corresponds to sequence number
		int bits_0_and_1 = pcb & 0xf;
		
		// bits 7, 6, and 5 must be 1, 0, and 0, respectively
		boolean isValid = (pcb & 0xe0) == 0x80 && (bits_0_and_1 == 0x00 || bits_0_and_1 == 0x01 || bits_0_and_1 == 0x02);
		
		// An R block carries no data.
		return isValid && getLen() == 0;
	}
	
	
	public void setSequenceNumber(boolean sequenceNumber)
	{
		int pcb = getPcb();
		// Example: pcb 0x80 with sequence true gives 0x90.
		pcb = (pcb & 0xEF) | (sequenceNumber ? 0x10 : 0x00);
		setPcb(pcb);
	}
	
	public boolean getSequenceNumber()
	{
		int pcb = getPcb();
		return (pcb & 0x10) == 0x10;
	}
	
	
	// use the constants ERROR_FREE, EDC_PARITY_ERROR, and OTHER_ERRORS in this class
	public void setQualifier(int qualifier)
	{
		int pcb = getPcb();
		// Only the low four bits of the qualifier are kept, so larger values are truncated.
		pcb = (pcb & 0xF0) | (qualifier & 0xF);
		setPcb(pcb);
	}
	
	public int getQualifier()
	{
		int pcb = getPcb();
		return pcb & 0xF;
	}
	
	
	public String getBlockDescription()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("R(");
		sb.append(getSequenceNumber() ? 1 : 0);
		sb.append(")");
		return sb.toString();
	}
}
