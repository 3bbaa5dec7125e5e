package com.cytador.applications.threeg.statuswords;

import aspects.configuration.CResponseCode;
import aspects.configuration.CResponseTable;
import aspects.configuration.WildCardResponseCode;

/**
 * Represents a status word when there is an Proactive command to send.
 */
public class ThreeGProactiveCommandStatusWord extends CResponseCode implements WildCardResponseCode{
	/**
	 * Only SW1 = 0x91 is given, so this entry matches any SW2; decode() adds the actual SW2.
	 */
	public ThreeGProactiveCommandStatusWord() {
		super((byte) 0x91, "Normal Ending Of The Command, Proactive Command waiting", CResponseTable.normal);
	}

	@Override
	public String decode(int sw1, int sw2) {
		// SW2 is the length of the waiting proactive command: 0x91 0x1A decodes to ", 26 bytes"
		// after the name.
		StringBuffer buffer = new StringBuffer(name());
		// sw2 may arrive as a signed byte value
		return buffer
				.append(", ")
				.append(sw2 & 0xFF)
				.append(" bytes")
				.toString();
	}
}
