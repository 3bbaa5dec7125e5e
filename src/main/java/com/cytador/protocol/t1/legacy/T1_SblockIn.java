package com.cytador.protocol.t1.legacy;

class T1_SblockIn
	extends T1_PacketIn {
/* The following field represents the Process Control Byte (PCB) of t1
	S-Blocks. */
	private final static byte PCBMask = (byte) 0xC0;
	private static final byte PCBValue = (byte) 0xC0;

	public T1_SblockIn(SmartInputStream in, byte newNAD) {
		super(newNAD, in);
	}

	protected boolean hasValidPrologue() {

		return (getProcessControlByte() & PCBMask) == PCBValue;
	}

	protected String toStringPCB() {
		switch (type()) {
			case 0x00:
				return "resynch request";
			case 0x01:
				return "IFS request";
			case 0x02:
				return "ABORT request";
			case 0x03:
				return "WTX request";
			case 0x20:
				return "resynch response";
			case 0x21:
				return "IFS Response";
			case 0x22:
				return "ABORT response";
			case 0x23:
				return "WTX response";
			case (byte) 0x24:
				return "VPP state error response";
			default:
				return "unknown S-Block";
		}
	}
/**
	This method returns the S-Block type bits of the PCB
*/


	public byte type() {
		// The 0x2F mask keeps bit 5, the response flag, together with the low type bits. Example:
		// PCB 0xE3 gives type 0x23.
		return (byte) (getProcessControlByte() & 0x2F);
	}

	public String name() {
		return "t1 s block input";
	}
}
