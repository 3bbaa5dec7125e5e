/*
 * Maps GSM instruction (INS) byte values to named command types and recognises a command from its
 * class and instruction bytes. Every type shares the single class byte 0xA0.
 */
package com.cytador.applications.gsm.specifications;

import com.cytador.specifications.commands.CommandType;

public enum GSMCommandType implements CommandType {
	
	SELECT(0xA4),
	STATUS(0xF2),
	READ_BINARY(0xB0),
	UPDATE_BINARY(0xD6),
	READ_RECORD(0xB2),
	UPDATE_RECORD(0xDC),
	SEEK(0xA2),
	INCREASE(0x32),
	VERIFY_CHV(0x20),
	CHANGE_CHV(0x24),
	DISABLE_CHV(0x26),
	ENABLE_CHV(0x28),
	UNBLOCK_CHV(0x2C),
	INVALIDATE(0x04),
	REHABILITATE(0x44),
	RUN_GSM_ALGORITHM(0x88),
	SLEEP(0xFA),
	GET_RESPONSE(0xC0),
	TERMINAL_PROFILE(0x10),
	ENVELOPE(0xC2),
	FETCH(0x12),
	TERMINAL_RESPONSE(0x14);
	

	private final int ins;
	private static final int GSM_CLASS_BYTE = 0xA0;
	
	private GSMCommandType(int i) {
		ins = i;
	}

	public boolean isClassByteValid(int b) {
		return b == GSM_CLASS_BYTE;
	}

	/**
	 * Compares the instruction byte unmasked, so callers pass it in the 0–255 range.
	 */
	public boolean isCommandType(int classByte, int instructionByte) {
		return isClassByteValid(classByte) && instructionByte == ins;
	}

	/**
	 * Masks to the low eight bits so a signed byte still matches: (byte)0xA4 is -92, and -92 &
	 * 0xFF = 0xA4 gives SELECT. Unknown values return null, and no class byte is checked here.
	 */
	public static GSMCommandType getCommandType(int ins)
	{
		for (GSMCommandType type : GSMCommandType.values())
			if (type.ins == (ins & 0xFF))
				return type;
		return null;
	}
}
