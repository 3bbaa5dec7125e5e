/*
 * Consumes numberOfBits bits and returns the label followed by a space, an apostrophe and the
 * value in lowercase hex. It fails with TemplateException when too few bits remain.
 */
package com.cytador.data.coding;

import com.cytador.data.internal.BitProvider;
import com.cytador.utilities.TemplateException;

public class StringAndValueBitCoding implements BitCoding {

	private final int numberOfBits;
	private final String string;

	public StringAndValueBitCoding(int numberOfBits, String string) {
		this.numberOfBits = numberOfBits;
		this.string = string;
	}

	@Override
	public String translate(BitProvider bitProvider) throws TemplateException {
		if (bitProvider.availableBitCount() < numberOfBits)
			throw new TemplateException("Insufficient bits available");

		// If toIntValue returns 10 and the label is Mode, the text is Mode 'a. Negative ints print
		// as their 32-bit two's-complement hex.
		return string + " '" + Integer.toHexString(bitProvider.consumeBits(numberOfBits).toIntValue());
	}

}
