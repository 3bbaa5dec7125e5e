/*
 * Prepends a fixed string to whatever the delegate BitCoding produces. Bit consumption and any
 * errors come from the delegate alone.
 */
package com.cytador.data.coding;

import com.cytador.data.internal.BitProvider;
import com.cytador.utilities.TemplateException;

public class PrefixingBitCoding implements BitCoding {

	private final String prefix;
	private final BitCoding delegate;

	public PrefixingBitCoding(String prefix, BitCoding delegate) {
		this.prefix = prefix;
		this.delegate = delegate;
	}

	@Override
	public String translate(BitProvider bitProvider) throws TemplateException {
		// A null prefix would be concatenated as the text null.
		return prefix + delegate.translate(bitProvider);
	}

}
