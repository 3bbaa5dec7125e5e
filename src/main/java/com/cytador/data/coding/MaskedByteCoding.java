/*
 * Takes one byte, ANDs its integer value with mask, and hands the single resulting byte to a
 * delegate coding.
 */
package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.TemplateException;

public class MaskedByteCoding extends AbstractByteCoding {

	private final int mask;
	private final ByteCoding delegate;

	public MaskedByteCoding(int mask, ByteCoding delegate) {
		super(1);
		this.mask = mask;
		this.delegate = delegate;
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		// For byte 0xB7 and mask 0x0F, the AND gives 0x07, so the delegate receives a one-byte
		// provider holding 0x07.
		int maskedValue = ByteUtils.toInt(value[0]) & mask;
		return delegate.translate(new ByteProvider(ByteUtils.toByte(maskedValue)));
	}

}
