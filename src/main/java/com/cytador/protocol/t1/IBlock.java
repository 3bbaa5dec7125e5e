package com.cytador.protocol.t1;

public class IBlock extends Block
{
	public IBlock(byte[] data)
	{
		this(data, false, false);
	}
	
	
	public IBlock(byte[] data, boolean sequenceNumber)
	{
		this(data, sequenceNumber, false);
	}
	
	
	public IBlock(byte[] data, boolean sequenceNumber, boolean chaining)
	{
		super(0x00, data);
		setSequenceNumber(sequenceNumber);
		setChaining(chaining);
	}
	
	
	protected boolean isEncodingValid()
	{
		int pcb = getPcb();
		
		// the top bit and the low five bits must be 0
		return (pcb & 0x80) == 0x00 && (pcb & 0x1f) == 0x00;
	}
	
	
	public void setSequenceNumber(boolean sequenceNumber)
	{
		int pcb = getPcb();
		// 0xBF clears only bit 6, so the chaining bit survives: PCB 0x20 with true becomes 0x60.
		pcb = (pcb & 0xBF) | (sequenceNumber ? 0x40 : 0x00);
		setPcb(pcb);
	}
	
	public boolean getSequenceNumber()
	{
		int pcb = getPcb();
		return (pcb & 0x40) == 0x40;
	}
	
	
	public void setChaining(boolean chaining)
	{
		int pcb = getPcb();
		// 0xDF clears only bit 5: PCB 0x40 with true becomes 0x60.
		pcb = (pcb & 0xDF) | (chaining ? 0x20 : 0x00);
		setPcb(pcb);
	}
	
	public boolean isChaining()
	{
		int pcb = getPcb();
		return (pcb & 0x20) == 0x20;
	}
	
	
	/**
	 * PCB 0x40 prints as I(1, 0).
	 */
	public String getBlockDescription()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("I(");
		sb.append(getSequenceNumber() ? 1 : 0);
		sb.append(", ");
		sb.append(isChaining() ? 1 : 0);
		sb.append(")");
		return sb.toString();
	}
}
