/*
 * Splits a 10-byte file into S1 from indexes 3 to 5 and S2 from indexes 1 to 2, reversing each so
 * the last stored byte comes first.
 */
package com.cytador.applications.ruim.files;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class EF_IMSI_M {

	private byte[] s1;
	private byte[] s2;
	
	public EF_IMSI_M(byte[] fileContent) {
		if (fileContent.length != 10) throw new IllegalArgumentException("file content has length: " + fileContent.length
				+ ". Expected length: " + 10);
		//bytes 4, 5 ,6
		s1 = Arrays.copyOfRange(fileContent, 3, 6);
		// Example: stored bytes 0x11 0x22 0x33 become {0x33, 0x22, 0x11}.
		ArrayUtils.reverse(s1);
		//bytes 2, 3
		s2 = Arrays.copyOfRange(fileContent, 1, 3);
		ArrayUtils.reverse(s2);
	}
	
	public byte[] getIMSI_M_S1() {
		return s1;
	}
	
	public byte[] getIMSI_M_S2() {
		return s2;
	}
}
