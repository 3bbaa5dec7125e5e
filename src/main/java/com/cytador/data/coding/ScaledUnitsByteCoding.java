/*
 * Reads the bytes as a big-endian two's-complement integer, multiplies it by scaleFactor, and
 * appends units, which are empty when null.
 */
package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;

import java.math.BigInteger;

public class ScaledUnitsByteCoding extends AbstractByteCoding {

	private final double scaleFactor;
	private final String units;

	public ScaledUnitsByteCoding(int numberOfBytes, double scaleFactor, String units) {
		super(numberOfBytes);

		this.scaleFactor = scaleFactor;
		this.units = units != null ? units : "";
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		// The top bit is the sign, so the single byte 0xFF is -1, and with scale 0.5 and units V
		// the result is -0.5V. intValue keeps only the low 32 bits.
		int intValue = new BigInteger(value).intValue();
		double scaledValue = intValue * scaleFactor;

		return Double.toString(scaledValue) + units;
	}

}
