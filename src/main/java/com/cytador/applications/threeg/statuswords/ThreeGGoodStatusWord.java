package com.cytador.applications.threeg.statuswords;

import aspects.configuration.CResponseCode;
import aspects.configuration.CResponseTable;

/**
 * Represents a status word when processing has completed on the card
 */
public class ThreeGGoodStatusWord extends CResponseCode {
	public ThreeGGoodStatusWord() {
		// Fixed code 0x9000, the only status word in this set classed as normal completion.
		super((byte) 0x90, (byte) 0x00, "Normal Ending Of The Command", CResponseTable.normal);
	}
}
