/*
 * Strips a known byte prefix and translates the remainder with a delegate. Otherwise the whole
 * value is shown as hex through HexStringCoding. The string constructor parses the prefix from hex
 * text.
 */
package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.TemplateException;

import java.util.Arrays;

public class PrefixedByteCoding extends AbstractByteCoding {

	private final byte[] prefix;
	private final ByteCoding delegate;

	public PrefixedByteCoding(int numberOfBytesToUse, String prefix, ByteCoding delegate) {
		this(numberOfBytesToUse, HexStrings.fromHexString(prefix), delegate);
	}

	public PrefixedByteCoding(int numberOfBytesToUse, byte[] prefix, ByteCoding delegate) {
		super(numberOfBytesToUse);

		this.prefix = prefix;
		this.delegate = delegate;
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {

		// The strict length test means a value no longer than the prefix always falls back to hex,
		// so the delegate never receives an empty array.
		if (value.length > prefix.length && ByteUtils.startsWith(prefix, value))
			return delegate.translate(new ByteProvider(Arrays.copyOfRange(value, prefix.length, value.length)));

		return HexStringCoding.toHexString(value);
	}

}
