/*
 * Models a T=1 block made of NAD, PCB, LEN, INF and a one-byte XOR check. A block is built from
 * raw bytes by parseBlock or by a subclass, and toByteArray serializes it. LEN and the check byte
 * are computed from the other fields unless set explicitly, and setInvalidLdc can flip the check
 * byte, so toByteArray can emit bytes that isValid rejects. Subclasses supply the PCB-specific
 * encoding test and the description.
 */
package com.cytador.protocol.t1;

import aspects.structure.util.DataUtil;

public abstract class Block implements Cloneable {
	
	private int nad;
	private int pcb;
	private int len = NULL;
	private byte[] inf;
	private int chk = NULL;
	private boolean invalidateChk = false;
	
	/**
	 * This sentinel means that len or chk is derived rather than set.
	 */
	private static final int NULL = -1;

	Block(int pcb, byte[] inf)
	{
		this.pcb = pcb;
		this.inf = inf;
	}
	
	Block(int pcb)
	{
		this(pcb, null);	
	}
	
	public static Block parseBlock(byte[] data)
	{
		// The LEN byte must equal the total length minus four. A 3-byte array therefore fails (LEN
		// against -1), and the shortest accepted block is 4 bytes with an empty INF.
		if (data == null || data.length < 3 || (data[2] & 0xFF) != data.length - 4)
			throw new IllegalArgumentException("Invalid data");
		
		Block block = createBlock(data[1] & 0xFF);
		block.nad = data[0] & 0xFF;
		block.pcb = data[1] & 0xFF;
		block.len = data[2] & 0xFF;
		block.inf = new byte[data.length - 4];
		System.arraycopy(data, 3, block.inf, 0, block.inf.length);
		block.chk = data[data.length - 1] & 0xFF;
			
		return block;
	}
	
	private static Block createBlock(int pcb)
	{
		// PCB bit 8 clear selects an I-block, and bits 8-7 equal to 10 select an R-block; all
		// other values give an S-block. The placeholder fields are overwritten by the caller.
		if ((pcb & 0x80) == 0x00)
			return new IBlock(null);
		else if ((pcb & 0xC0) == 0x80)
			return new RBlock();
		return new SBlock(0);
	}
	
	public byte[] toByteArray()
	{				
		int infLength = inf != null ? inf.length : 0;
		byte[] block = new byte[3 + infLength + 1];
		block[0] = (byte) nad;
		block[1] = (byte) pcb;
		block[2] = (byte) getLen();		
		if (inf != null)
			System.arraycopy(inf, 0, block, 3, inf.length);
		block[block.length - 1] = (byte) getLdc();
		
		return block;
	}
	
	public boolean isValid()
	{
		// Besides the checksum, NAD must be 0, LEN must match the INF length, and LEN must be at
		// most 0xFE.
		return nad == 0 && getLen() == getInfLength() && 
			getLen() >= 0 && getLen() <= 0xFE &&
			hasValidEdc() && isEncodingValid();
	}
	
	protected abstract boolean isEncodingValid();
	
	public void setNad(int nad)
	{
		this.nad = nad;
	}
	
	public int getNad()
	{
		return nad;
	}
	
	void setPcb(int pcb)
	{
		this.pcb = pcb;
	}

	public Block asNewBlock(int pcb)
	{
		Block block = createBlock(pcb);
		block.nad = this.nad;
		block.pcb = pcb;
		block.len = this.len;
		// INF is copied so the new block does not share the array.
		block.inf = inf != null ? inf.clone() : null;
		block.chk = this.chk;
		block.invalidateChk = this.invalidateChk;
		return block;
	}
	
	public int getPcb()
	{
		return pcb;
	}

	public int getLen()
	{
		return len != NULL ? len : getInfLength();
	}
	
	public int getInfLength()
	{
		return inf != null ? inf.length : 0;
	}
	
	public byte[] getInf()
	{
		return inf != null ? inf.clone() : null;
	}
	
	public void setInf(byte[] inf)
	{
		// inf must be non-null; the array is copied so later changes by the caller do not reach
		// the block.
		this.inf = inf.clone();
	}	
	
	public void setInvalidLdc(boolean invalid)
	{
		this.invalidateChk = invalid;
	}
	
	public void setLdc(int ldc)
	{
		this.chk = ldc;
	}
	
	public void setLen(int len) 
	{
		this.len = len;
	}
	
	public boolean hasValidEdc()
	{
		return getValidLdc() == (getLdc() & 0xFF);
	}
	
	public int getLdc()
	{
		int ldc = chk != NULL ? chk : getValidLdc();
		// Flipping the low bit makes the check byte differ from the computed one; for example,
		// 0x40 becomes 0x41, so hasValidEdc returns false.
		if (invalidateChk)
			ldc ^= 1;
		return ldc;
	}
	
	private int getValidLdc()
	{
		// XOR of NAD, PCB, LEN and every INF byte. For example, NAD 0, PCB 0x40 and LEN 0 give
		// 0x40. getLen is used here, so an explicitly set LEN enters the sum.
		int chk = 0;
		chk ^= nad;
		chk ^= pcb;
		chk ^= getLen();
		int infLength = inf != null ? inf.length : 0;
		for (int i = 0; i < infLength; i++) {
			chk ^= inf[i] & 0xFF;
		}
		return chk;
	}
	
	public Block copy()
	{
		Block clone = null;
		try {
			clone = (Block) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error("Object.clone() failed");
		}
		// super.clone copies fields shallowly; INF is copied again so the clone owns its array.
		clone.inf = inf != null ? inf.clone() : null;
		return clone;
	}
	
	public abstract String getBlockDescription();
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( getBlockDescription() );
		
		boolean isValid = isValid();

		if (getLen() > 0)
		{
			buffer.append(" [");
			byte[] inf = getInf();
			// Fields are dumped only for valid blocks; invalid ones get their raw bytes appended
			// at the end instead.
			if (isValid && inf != null)
			{
				buffer.append(" NAD=" + DataUtil.toHexString(nad));
				buffer.append(" PCB=" + DataUtil.toHexString(pcb));
				buffer.append(" LEN=" + DataUtil.toHexString(getLen()));
				buffer.append(" INF=" + DataUtil.toHexString(inf));
				buffer.append(" CHK=" + DataUtil.toHexString(getLdc()));
			}
			buffer.append("]");
		}
		if (!hasValidEdc())
			buffer.append(", invalid EDC");
		if (!isValid)
		{
			buffer.append(", invalid block [");
			buffer.append(DataUtil.toHexString(toByteArray()));
			buffer.append("]");
		}
		
		return buffer.toString();
	}
}
