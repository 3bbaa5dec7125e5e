package com.cytador.applications.threeg.statuswords;

import aspects.configuration.CResponseCode;
import aspects.configuration.CResponseTable;

/**
 * Represents a status word when an increase cannot be performed because the maximum value is reached
 */
public class ThreeGIncreaseStatusWord extends CResponseCode {
	public ThreeGIncreaseStatusWord() {
		// Fixed code 0x9850, classed as a checking error.
		super((byte) 0x98, (byte) 0x50, "Increase cannot be performed, Max value reached", CResponseTable.checkingError);
	}
}
