/*
 * Decodes the bytes as UTF-8, parses them as a URI, converts that to a URL, and returns its text.
 * Any failure becomes a TemplateException that carries the cause.
 */
package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;
import com.google.common.base.Charsets;

import java.net.URI;
import java.net.URL;

public class URLCoding extends AbstractByteCoding {

	@Override
	protected String translate(byte[] value) throws TemplateException {
		try {
			// toURL rejects relative URIs, so text such as index.html fails here even though URI
			// parsing accepts it.
			URL url = new URI(new String(value, Charsets.UTF_8)).toURL();
			return url.toString();
		} catch (Exception e) {
			throw new TemplateException("Data does not represent a valid URL", e);
		}
	}
}
