package com.cytador.data.coding;

import com.cytador.utilities.ByteUtils;

/**
 * Translates a single byte value into a decimal value.
 */
public class SingleIntegerByteCoding extends AbstractByteCoding {

	public SingleIntegerByteCoding() {
		super(1);
	}

	@Override
	public String translate(byte[] value) {
		// toInt is applied so the byte prints as 0..255, e.g. 0xFF gives 255, not -1.
		return Integer.toString(ByteUtils.toInt(value[0]), 10);
	}

}
