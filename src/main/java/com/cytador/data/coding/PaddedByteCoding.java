/*
 * Takes all remaining bytes, strips a trailing run of paddingByte, and passes the rest to the
 * delegate. Input that is empty or made entirely of padding yields the empty string without
 * calling the delegate.
 */
package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.TemplateException;

public class PaddedByteCoding implements ByteCoding {

	private final byte paddingByte;
	private final ByteCoding delegate;

	public PaddedByteCoding(int paddingByte, ByteCoding delegate) {
		this.paddingByte = Bytes.toByte(paddingByte);
		this.delegate = delegate;
	}

	@Override
	public String translate(ByteProvider byteProvider) throws TemplateException {

		byte[] bytes = byteProvider.consumeRemainingBytes();

		int paddingCount = 0;
		// Scanning stops at the first non-padding byte from the end, so inner padding survives:
		// with 0xFF padding, 41 FF 42 FF FF becomes 41 FF 42.
		for (int index = bytes.length - 1; index >= 0; index--) {

			byte value = bytes[index];
			if (value != paddingByte)
				break;

			paddingCount++;
		}

		if (paddingCount < bytes.length)
			return delegate.translate(new ByteProvider(Bytes.head(bytes, bytes.length - paddingCount)));
		else
			return "";
	}

}
