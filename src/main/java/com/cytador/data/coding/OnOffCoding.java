/*
 * Consumes one bit after CodingUtils confirms that one is available, and renders it as ON when set
 * and OFF when clear.
 */
package com.cytador.data.coding;

import com.cytador.data.internal.BitProvider;
import com.cytador.utilities.TemplateException;

public class OnOffCoding implements BitCoding {

	@Override
	public String translate(BitProvider bitProvider) throws TemplateException {

		CodingUtils.checkRequiredBitsAvailable(1, bitProvider.availableBitCount());

		boolean bitSet = bitProvider.consumeBit();

		if (bitSet)
			return "ON";

		return "OFF";
	}

}
