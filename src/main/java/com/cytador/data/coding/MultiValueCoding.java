/*
 * Tests the value against every registered predicate in insertion order and joins the translations
 * of all matching codings with separator. If the joined text is empty, defaultCoding translates
 * instead. put returns this so that registrations can be chained.
 */
package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.Predicate;
import com.cytador.utilities.SentenceBuilder;
import com.cytador.utilities.TemplateException;

import java.util.LinkedHashMap;

public class MultiValueCoding extends AbstractByteCoding {

	/**
	 * LinkedHashMap fixes the order of the parts in the output. Registering the same predicate
	 * object again replaces its coding without moving its position.
	 */
	private LinkedHashMap<Predicate<byte[]>, ByteCoding> map;
	private final ByteCoding defaultCoding;
	private final String separator;

	public MultiValueCoding(ByteCoding defaultCoding, String separator) {
		this.map = new LinkedHashMap<>();
		this.defaultCoding = defaultCoding;
		this.separator = separator;
	}

	/**
	 * Wraps the text in a FixedValueCoding, so a match contributes that constant string.
	 */
	public MultiValueCoding put(Predicate<byte[]> predicate, String value) {
		return put(predicate, new FixedValueCoding(value));
	}

	public MultiValueCoding put(Predicate<byte[]> predicate, ByteCoding coding) {
		map.put(predicate, coding);
		return this;
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		SentenceBuilder builder = new SentenceBuilder();
		builder.setSpacer(separator);

		for (Predicate<byte[]> predicate : map.keySet()) {
			if (predicate.matches(value)) {
				// Each matching coding gets a fresh ByteProvider over the full value, so codings
				// never consume bytes from one another.
				builder.append(map.get(predicate).translate(new ByteProvider(value)));
			}
		}

		String translation = builder.toString();
		if (translation.length() == 0)
			translation = defaultCoding.translate(new ByteProvider(value));

		return translation;
	}

}
