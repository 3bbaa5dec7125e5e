/*
 * Adapts an aspects.structure.data.ByteCoding to this package's ByteCoding interface. translate
 * checks that the provider holds enough bytes, takes either a fixed count or everything left, and
 * passes that array to the legacy coding's toString.
 */
package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.TemplateException;

public class LegacyByteCoding implements ByteCoding {
	private final int numberOfBytes;
	private final aspects.structure.data.ByteCoding legacyCoding;

	public LegacyByteCoding(aspects.structure.data.ByteCoding legacyCoding) {
		// -1 selects the consume-everything path, and the availability check in translate cannot
		// fail for any non-negative count.
		this(-1, legacyCoding);
	}

	public LegacyByteCoding(int numberOfBytes, aspects.structure.data.ByteCoding legacyCoding) {
		this.numberOfBytes = numberOfBytes;
		this.legacyCoding = legacyCoding;
	}

	@Override
	public String translate(ByteProvider byteProvider) throws TemplateException {
		if (byteProvider.availableByteCount() < numberOfBytes)
			throw new TemplateException("Insufficient bytes available");

		// The -1 sentinel is tested after the availability check, so a fixed count is rejected
		// before anything is consumed.
		if (numberOfBytes == -1)
			return legacyCoding.toString(byteProvider.consumeRemainingBytes());
		else
			return legacyCoding.toString(byteProvider.consumeByte(numberOfBytes));

	}

}
