/*
 * Decodes the bytes handed over by AbstractByteCoding as text in the given charset. The
 * one-argument constructor leaves the byte count to the base default.
 */
package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;

import java.nio.charset.Charset;

public class TextCoding extends AbstractByteCoding {

	private Charset charset;

	public TextCoding(Charset charset) {
		this.charset = charset;
	}

	public TextCoding(Charset charset, int numberOfBytesToUse) {
		super(numberOfBytesToUse);

		this.charset = charset;
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		// Malformed or unmappable sequences become the charset's replacement string rather than
		// raising an error.
		return new String(value, charset);
	}

}
