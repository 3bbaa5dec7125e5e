/*
 * Consumes one bit and returns one of two fixed strings. The shared instances supply Yes/No,
 * True/False and 1b/0b pairs.
 */
package com.cytador.data.coding;

import com.cytador.data.internal.BitProvider;
import com.cytador.utilities.TemplateException;

public class SingleBitCoding implements BitCoding {

	public static final SingleBitCoding YES_NO_CODING = new SingleBitCoding("Yes", "No");
	public static final SingleBitCoding TRUE_FALSE_CODING = new SingleBitCoding("True", "False");
	public static final SingleBitCoding BIT_CODING = new SingleBitCoding("1b", "0b");

	private final String trueTranslation;
	private final String falseTranslation;

	public SingleBitCoding(String trueTranslation, String falseTranslation) {
		this.trueTranslation = trueTranslation;
		this.falseTranslation = falseTranslation;
	}

	@Override
	public String translate(BitProvider bitProvider) throws TemplateException {

		// Availability is checked before consumeBit, so a provider with no bits left is reported
		// through CodingUtils.
		CodingUtils.checkRequiredBitsAvailable(1, bitProvider.availableBitCount());

		boolean bitValue = bitProvider.consumeBit();
		return bitValue ? trueTranslation : falseTranslation;
	}

}
