/*
 * Models S blocks, whose PCB is 0xC0 ORed with a six-bit type; bit 0x20 of the type separates a
 * response from its request. IFS and WTX blocks carry a one-byte value from 1 to 254, and the
 * other types carry no data. createResponse copies a request and sets that bit.
 */
package com.cytador.protocol.t1;

import aspects.structure.util.DataUtil;

public class SBlock extends Block
{
	public static final int RESYNCH_REQUEST    = 0x00;
	public static final int RESYNCH_RESPONSE   = 0x20;
	public static final int IFS_REQUEST        = 0x01;
	public static final int IFS_RESPONSE       = 0x21;
	public static final int ABORT_REQUEST      = 0x02;
	public static final int ABORT_RESPONSE     = 0x22;
	public static final int WTX_REQUEST        = 0x03;
	public static final int WTX_RESPONSE       = 0x23;
	public static final int VPP_ERROR_RESPONSE = 0x24;
	
	private static final int[] VALID_VALUES =
		{ RESYNCH_REQUEST, RESYNCH_RESPONSE, IFS_REQUEST, IFS_RESPONSE, ABORT_REQUEST, ABORT_RESPONSE,
		  WTX_REQUEST, WTX_RESPONSE, VPP_ERROR_RESPONSE };

	
	public SBlock(int type)
	{
		// type is not masked, so its bits above 0x3F would merge into 0xC0.
		super(0xc0 | type);
		
		if (type == IFS_REQUEST || type == IFS_RESPONSE)
		{
			// The defaults are 32 for IFS and 1 for WTX, both within the valid 1 to 254 range.
			setValue(32);
		}
		else if (type == WTX_REQUEST || type == WTX_RESPONSE)
		{
			setValue(1);
		}
	}
	

	/**
	 * value isn't range-checked; setValue keeps only the low byte, so 256 is stored as 0x00, which
	 * isEncodingValid later rejects.
	 */
	public SBlock(int type, int value)
	{
		super(0xc0 | type);
		setValue(value);
	}

	
	protected boolean isEncodingValid()
	{
		int pcb = getPcb();
		
		// bit 7 must be 1, bit 6 must be 1
		if ((pcb & 0xc0) != 0xc0)
		{
			return false;
		}
		
		boolean isOneOfValidValues = false;
		// The low six bits must equal one of the nine listed codes; for example, 0x25 fails.
		int bits = pcb & 0x3f;
		for (int i = 0; i < VALID_VALUES.length; i++)
		{
			isOneOfValidValues = bits == VALID_VALUES[i];
			if (isOneOfValidValues)
			{
				break;
			}
		}
		if (!isOneOfValidValues)
		{
			return false;
		}
		
		int type = getType();
		if (type == IFS_REQUEST || type == IFS_RESPONSE || type == WTX_REQUEST || type == WTX_RESPONSE)
		{
			if (getLen() != 1)
			{
				return false;
			}
			
			// Masking with 0xff reads the byte unsigned, so byte -2 gives 254 and is accepted,
			// while 0xFF gives 255 and fails.
			int value = getInf()[0] & 0xff;
			return value >= 0x01 && value <= 0xfe;
		}
		else
		{
			return getLen() == 0;
		}
	}
	
	
	public void setValue(int value)
	{
		setInf(new byte[] { (byte)value });
	}
	
	
	public boolean isRequest()
	{
		// VPP_ERROR_RESPONSE, 0x24, has bit 0x20 set and so counts as a response.
		return (getPcb() & 0x20) == 0x00;
	}
	
	
	public boolean isResponse()
	{
		return !isRequest();
	}
	
	
	public int getType()
	{
		int pcb = getPcb();
		// The response bit is kept, so an IFS response yields 0x21, not 0x01.
		return pcb & 0x3f;
	}
	
	
	public int getValue()
	{
		byte[] inf = getInf();
		// -1 marks a missing INF or one of any length other than one byte.
		if (inf != null && inf.length == 1)
		{
			return inf[0] & 0xff;
		}
		else
		{
			return -1;
		}
	}
	
	
	public SBlock createResponse()
	{
		SBlock sBlockResponse = (SBlock)this.copy();
		// OR sets the response bit, while the next line XORs 0x20 into the Ldc value.
		sBlockResponse.setPcb(sBlockResponse.getPcb() | 0x20);
		sBlockResponse.setLdc(sBlockResponse.getLdc() ^ 0x20);
		
		return sBlockResponse;
	}
	
	
	public String getBlockDescription()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("S(");
		switch (getType())
		{
		case RESYNCH_REQUEST:
			sb.append("RESYNCH request");
			break;
		case RESYNCH_RESPONSE:
			sb.append("RESYNCH response");
			break;
		case IFS_REQUEST:
			sb.append("IFS request");
			break;
		case IFS_RESPONSE:
			sb.append("IFS response");
			break;
		case ABORT_REQUEST:
			sb.append("ABORT request");
			break;
		case ABORT_RESPONSE:
			sb.append("ABORT response");
			break;
		case WTX_REQUEST:
			sb.append("WTX request");
			break;
		case WTX_RESPONSE:
			sb.append("WTX response");
			break;
		case VPP_ERROR_RESPONSE:
			sb.append("Vpp error response");
			break;
		default:
			// A type outside the listed codes is shown in hex.
			sb.append("unknown (");
            sb.append(DataUtil.toHexString(getType()));
            sb.append(")");
            break;
		}
		sb.append(")");
		return sb.toString();
	}
}
