package com.cytador.simulation.impl.iso7816;

import com.cytador.simulation.iso7816.T0CommandHeader;
import com.cytador.utilities.ByteUtils;

public class TelecommsCaseProvider implements CaseProvider {

	/**
	 * Decides from INS and, for some instructions, P1 or P2 whether a T=0 command sends data.
	 */
	@Override
	public boolean hasCommandData(T0CommandHeader commandHeader) {
	
		int ins = commandHeader.getIns();

		if (ins == 0xCB) {
			
			// For 0xCB, data is present only when the top two bits of P2 are 10.
			return ((commandHeader.getP2() & 0xC0) == 0x80);
		}

		if (ins == 0xA4) {
			
			// For 0xA4, a P1 of 0x03 means no data; every other P1 has data.
			return (commandHeader.getP1() != 0x03);
		}
	
		if (ins == 0x89) {
			
			byte p1 = (byte) commandHeader.getP1();
			// For 0x89, data is present unless bit 6 of P1 is set.
			return !ByteUtils.isIndexedBitSet(p1, 6);
		}
	
		switch (ins) {
			case 0x04: // fall-through
			case 0x10: // fall-through
			case 0x14: // fall-through
			case 0x20: // fall-through
			case 0x24: // fall-through
			case 0x26: // fall-through
			case 0x28: // fall-through
			case 0x2C: // fall-through
			case 0x32: // fall-through
			case 0x44: // fall-through
			case 0x88: // fall-through
			case 0xA2: // fall-through
			case 0xAA: // fall-through
			case 0xC2: // fall-through
			case 0xD6: // fall-through
			case 0xDB: // fall-through
			case 0xDC:
				// These instructions are reported to have data.
				return true;
				
			case 0x12: // fall-through
			case 0x70: // fall-through
			case 0x84: // fall-through
			case 0xB0: // fall-through
			case 0xB2: // fall-through
			case 0xC0: // fall-through
			case 0xF2: // fall-through
			case 0xFA:
				// These instructions are reported to not have data.
				return false;
		}
		
		// By default 
		return false;
	}

	@Override
	public boolean isValidFor(T0CommandHeader commandHeader) {
		return true;
	}
}
