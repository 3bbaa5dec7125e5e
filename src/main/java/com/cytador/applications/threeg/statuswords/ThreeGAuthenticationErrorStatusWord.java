package com.cytador.applications.threeg.statuswords;

import aspects.configuration.CResponseCode;
import aspects.configuration.CResponseTable;

/**
 * Represents a status word when authentication has failed
 */
public class ThreeGAuthenticationErrorStatusWord extends CResponseCode {
	public ThreeGAuthenticationErrorStatusWord() {
		// Fixed code 0x9862, classed as a checking error.
		super((byte) 0x98, (byte) 0x62, "Authentication Error", CResponseTable.checkingError);
	}
}
