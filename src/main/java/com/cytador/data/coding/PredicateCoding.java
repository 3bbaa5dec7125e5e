/*
 * Chooses between two codings for a value of the base's byte count: the predicate tests the bytes,
 * then match or unmatch translates those same bytes. The string constructor wraps both texts in
 * FixedValueCoding to give a two-way label.
 */
package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.Predicate;
import com.cytador.utilities.TemplateException;

public class PredicateCoding extends AbstractByteCoding {

	private final Predicate<byte[]> predicate;
	private final ByteCoding match;
	private final ByteCoding unmatch;

	public PredicateCoding(Predicate<byte[]> predicate, ByteCoding match, ByteCoding unmatch, int numberOfBytesToUse) {
		super(numberOfBytesToUse);

		this.predicate = predicate;
		this.match = match;
		this.unmatch = unmatch;
	}

	public PredicateCoding(Predicate<byte[]> predicate, String match, String unmatch, int numberOfBytesToUse) {
		this(predicate, new FixedValueCoding(match), new FixedValueCoding(unmatch), numberOfBytesToUse);
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		// One provider serves whichever branch runs, since exactly one of the two codings is
		// called per value.
		ByteProvider byteProvider = new ByteProvider(value);
		return predicate.matches(value) ? match.translate(byteProvider) : unmatch.translate(byteProvider);
	}

}
