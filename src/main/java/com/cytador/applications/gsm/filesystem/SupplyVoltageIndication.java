/*
 * Fixes three supply voltage indications, each tying a display name, a CLASS_ flag mask, a text
 * token, a coding under the 0x70 mask of a file characteristics byte, and a set of VoltageClass
 * values. The private constructor leaves these constants as the only instances. decode finds one
 * from a characteristics byte, as ScanningAlgorithm does with byte 13 of the master file select
 * response. valueOf finds one from its token, and modifyFileCharacteristics writes the coding
 * back.
 */
package com.cytador.applications.gsm.filesystem;

import com.cytador.devices.VoltageClass;

import java.util.HashSet;
import java.util.Set;

public class SupplyVoltageIndication {
	
	/**
	 * Single-bit flags combined with OR into supportedVoltageClasses: the 3V constant stores 1|2 =
	 * 3 and the 1.8V constant 2|4 = 6.
	 */
	private static final int CLASS_A = 1;
	private static final int CLASS_B = 2;
	private static final int CLASS_C = 4;
	
	public static final SupplyVoltageIndication SIM_5V_ONLY =
		new SupplyVoltageIndication("5V Only SIM",CLASS_A, "5", 0x00,
				VoltageClass.CLASS_A);
	public static final SupplyVoltageIndication SIM_3V_TECHNOLOGY =
		new SupplyVoltageIndication("3V Technology SIM",CLASS_A | CLASS_B, "3", 0x10,
				VoltageClass.CLASS_A, VoltageClass.CLASS_B);
	public static final SupplyVoltageIndication SIM_1_8V_TECHNOLOGY =
		new SupplyVoltageIndication("1.8V Technology SIM",CLASS_B | CLASS_C, "1.8", 0x30,
				VoltageClass.CLASS_B, VoltageClass.CLASS_C);

	private static final SupplyVoltageIndication[] DEFINED_INDICATIONS = {
		SIM_5V_ONLY,
		SIM_3V_TECHNOLOGY,
		SIM_1_8V_TECHNOLOGY
	};
	
	/**
	 * Keeps only the 0x70 bits and returns the constant with that coding, so 0x92 gives 0x10 and
	 * SIM_3V_TECHNOLOGY, while 0x20 or 0x40 match none and return null.
	 */
	public static final SupplyVoltageIndication decode(int fileCharacteristics) {
		int bits7to5 = fileCharacteristics & 0x70;
		for (int i = 0; i < DEFINED_INDICATIONS.length; i++) {
			if (DEFINED_INDICATIONS[i].bitCoding == bits7to5) {
				return DEFINED_INDICATIONS[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns a new array on each call, so changes to it do not reach the table that decode and
	 * valueOf search.
	 */
	public static final SupplyVoltageIndication[] getDefinedSupplyVoltageIndications() {
		SupplyVoltageIndication[] definedIndications =
				new SupplyVoltageIndication[DEFINED_INDICATIONS.length];
		System.arraycopy(DEFINED_INDICATIONS, 0, definedIndications, 0,
				definedIndications.length);
		return definedIndications;
	}
	
	public static final SupplyVoltageIndication valueOf(String token) {
		for (int i = 0; i < DEFINED_INDICATIONS.length; i++) {
			if (DEFINED_INDICATIONS[i].getToken().equals(token))
				return DEFINED_INDICATIONS[i];
		}
		return null;
	}
	
	private String name;
	byte supportedVoltageClasses;
	private int bitCoding;
	private String token;
	private Set<VoltageClass> voltageClasses;
	
	private SupplyVoltageIndication(String name,
			int supportedVoltageClasses,
			String token,
			int bitCoding, VoltageClass... voltageClasses) {
		this.name = name;
		this.supportedVoltageClasses = (byte)supportedVoltageClasses;
		this.bitCoding = bitCoding;
		this.token = token;
		this.voltageClasses = new HashSet<VoltageClass>(voltageClasses.length);
		for (VoltageClass voltageClass : voltageClasses)
			this.voltageClasses.add(voltageClass);
	}
	
	/**
	 * Set bits 7 to 5 of fileChar to the bit coding for
	 * this supply voltage indication.  Leave the remaining
	 * bits unchanged.
	 * 
	 * @param fileChar the file characteristics under which
	 * the new voltage conditions will be requested.
	 * @return the modified file characteristics value.
	 */
	public int modifyFileCharacteristics(int fileChar) {
		// Clearing the 0x70 bits first keeps an old coding from mixing with the new one: with
		// SIM_1_8V_TECHNOLOGY, 0x9D becomes 0x8D, then 0xBD.
		fileChar &= 0x8f;
		fileChar |= bitCoding;
		return fileChar;
	}
	
	public byte getSupportedVoltageClasses() {
		return supportedVoltageClasses;
	}
	
	public Set<VoltageClass> getVoltageClasses() {
		return voltageClasses;
	}
	
	public String getToken() {
		return token;
	}
	
	@Override
	public String toString() {
		return this.name;
	}

}
