/*
 * Holds a one-byte indicator, read from a 1-byte file or given as an int, and answers two
 * either/or choices from its bits: a clear bit picks ESN_ME or MEID, and a set bit picks UIM_ID or
 * SF_EUIMID.
 */
package com.cytador.applications.ruim.files;

import com.cytador.utilities.ByteUtils;

public class EF_USGIND {
	private final int indicator;
	
	public EF_USGIND(byte[] fileContent) {
		if(fileContent.length != 1) throw new IllegalArgumentException("file content has length: " + fileContent.length
				+ ". Expected length: " + 1);
		indicator = ByteUtils.toInt(fileContent[0]);
	}
	
	public EF_USGIND(int indicator) {
		// Accepts 0 to 255, the same range ByteUtils.toInt gives the file constructor.
		if(indicator < 0 || indicator > 255) throw new IllegalArgumentException(indicator + ": " + indicator + " is not a valid single byte value");
		this.indicator = indicator;
	}
	
	public boolean useESN_MEForCAVE() {
		// Bit positions are as numbered by ByteUtils.isBitSet; bit 1 decides CAVE and bit 2
		// decides MS identification.
		return !ByteUtils.isBitSet(indicator, 1);
	}
	
	public boolean useUIM_IDForCAVE() {
		// Always the negation of the method above, so exactly one of each pair is true.
		return !useESN_MEForCAVE();
	}
	
	public boolean useMEIDForMSIdentification() {
		return !ByteUtils.isBitSet(indicator, 2);
	}
	
	public boolean useSF_EUIMIDForMSIdentification() {
		return !useMEIDForMSIdentification();
	}
}
