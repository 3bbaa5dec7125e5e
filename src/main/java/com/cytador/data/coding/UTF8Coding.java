/*
 * Decodes the bytes supplied by AbstractByteCoding as UTF-8, using a fixed byte count when one is
 * given and the base default otherwise.
 */
package com.cytador.data.coding;

import com.cytador.utilities.CharsetUtils;
import com.cytador.utilities.TemplateException;

public class UTF8Coding extends AbstractByteCoding {

	public UTF8Coding(int numberOfBytesToUse) {
		super(numberOfBytesToUse);
	}

	public UTF8Coding() {
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		// Invalid UTF-8 sequences decode to the replacement character instead of raising an error.
		return new String(value, 0, value.length, CharsetUtils.UTF_8);
	}

}
