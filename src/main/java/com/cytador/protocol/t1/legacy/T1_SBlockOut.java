package com.cytador.protocol.t1.legacy;

class T1_SBlockOut extends T1_PacketOut {
	/* The following field represents the Process Control Byte (PCB) of t1
		S-Blocks. */
	// The setting of these bits depends on whether the S-Block is a request or response
	private byte sBlockFlags;

	public T1_SBlockOut(SmartOutputStream out, byte newNAD) {
		super(out, newNAD);
	}

	public T1_SBlockOut(SmartOutputStream out, byte newNAD, Checksum checksum) {
		super(out, newNAD, checksum);
	}

	public T1_SBlockOut(SmartOutputStream out, byte newNAD, Checksum checksum, Checksum inValidChecksum) {
		super(out, newNAD, checksum, inValidChecksum);
	}

	public byte calculatePCB() {
		// Bits 7..6 are always 11. Example: a WTX response gives 0xC0 | 0x23 = 0xE3.
		return (byte) (0xC0 | sBlockFlags);
	}

	public void setResynchRequest() {
		sBlockFlags = 0x00;
	}

	public void setResynchResponse() {
		sBlockFlags = 0x20;
	}

	public void setIfsRequest() {
		sBlockFlags = 0x01;
	}

	public void setIfsResponse() {
		sBlockFlags = 0x21;
	}

	public void setAbortRequest() {
		sBlockFlags = 0x02;
	}

	public void setAbortResponse() {
		sBlockFlags = 0x22;
	}

	public void setWtxRequest() {
		sBlockFlags = 0x03;
	}

	public void setWtxResponse() {
		sBlockFlags = 0x23;
	}

	public void setVppStateErrorResponse() {
		sBlockFlags = 0x24;
	}
}
