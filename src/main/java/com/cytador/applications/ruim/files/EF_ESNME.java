/*
 * Parses an 8-byte file whose first byte gives a length and whose remaining 7 bytes hold the ESN,
 * keeping a private copy of up to 7 ESN bytes.
 */
package com.cytador.applications.ruim.files;

import com.cytador.utilities.ByteUtils;

public class EF_ESNME {
	
	private int numberOfBytes;
	private byte[] esn;
	
	public EF_ESNME(byte[] fileContent) {
		if(fileContent.length != 8) throw new IllegalArgumentException("file content has length: " + fileContent.length
				+ ". Expected length: " + 8);
		
		numberOfBytes = ByteUtils.getLSN(fileContent[0]);
		// Capped at 7 so the copy stays within the bytes after the length byte, while
		// numberOfBytes keeps the uncapped value and can exceed getESN().length.
		esn = new byte[Math.min(numberOfBytes, 7)];
		System.arraycopy(fileContent, 1, esn, 0, esn.length);
	}
	
	public int getNumberOfBytes() {
		return numberOfBytes;
	}
	
	/**
	 * returns up to 7 octets.
	 */
	public byte[] getESN() {
		return esn.clone();
	}

}
