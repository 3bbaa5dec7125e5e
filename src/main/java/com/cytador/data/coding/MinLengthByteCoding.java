/*
 * Wraps another ByteCoding and fails with TemplateException when fewer than minLength bytes are
 * available. It consumes nothing itself, so the delegate sees the provider untouched.
 */
package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.TemplateException;

public class MinLengthByteCoding implements ByteCoding {

	private final ByteCoding delegate;
	private final int minLength;

	public MinLengthByteCoding(ByteCoding delegate, int minLength) {
		this.delegate = delegate;
		this.minLength = minLength;
	}

	@Override
	public String translate(ByteProvider byteProvider) throws TemplateException {
		if (byteProvider.availableByteCount() < minLength)
			throw new TemplateException("Insufficient bytes available");

		return delegate.translate(byteProvider);
	}
}
