/*
 * Models the verification-failed status word whose first byte is 0x63 and whose second byte has
 * 0xC in its high nibble, with the low nibble giving the retries left. The public constructor
 * gives a generic table entry, createStatusWord builds an entry for one concrete value, and decode
 * turns any matching pair into text; all share isMatch and createDescription.
 */
package com.cytador.applications.threeg.statuswords;

import aspects.configuration.CResponseCode;
import aspects.configuration.CResponseTable;
import aspects.configuration.WildCardResponseCode;

import com.cytador.utilities.ByteUtils;

/**
 * Represents a status word when the verification of PIN code has failed.
 */
public class VerificationFailedStatusWord extends CResponseCode implements WildCardResponseCode {
	
	/**
	 * Only the high nibble of sw2 is masked, so a signed byte still matches: 0xC3 arrives as -61,
	 * and -61 & 0xF0 is 0xC0.
	 */
	public static final boolean isMatch(final int sw1, final int sw2) {
		return (sw1 == 0x63 && (sw2 & 0xF0) == 0xC0);
	}
	
	public static final VerificationFailedStatusWord createStatusWord(final int statusWord) {
		byte[] bytes = ByteUtils.toByteArray(statusWord);
		// Any value that does not yield exactly two matching bytes falls through to the exception.
		if(bytes.length == 2 && isMatch(bytes[0], bytes[1])) {
			return new VerificationFailedStatusWord(bytes[1]);
		}
		throw new IllegalArgumentException(
				"status word does not represent 'Verification failed' : " + Integer.toHexString(statusWord));
	}

	/**
	 * Generic entry for 0x63C0 with a placeholder text, used where no particular retry count is
	 * known.
	 */
	public VerificationFailedStatusWord() {
		super((byte) 0x63, (byte) 0xC0, "Verification failed, 'X' retries remaining", CResponseTable.warning);
	}
	
	private VerificationFailedStatusWord(final int sw2) {
		super((byte) 0x63, (byte) sw2, createDescription(sw2), CResponseTable.warning);
	}
	
	@Override
	public String decode(final int sw1, final int sw2) {
		if (isMatch(sw1, sw2)) {
			return createDescription(sw2);
		} else {
			return "Unknown status word";
		}
	}
	
	/**
	 * Keeps only the low nibble, so sw2 0xC3 gives "Verification failed, 3 retries remaining".
	 */
	private static String createDescription(final int sw2) {
		StringBuffer buffer = new StringBuffer("Verification failed, ");
		return buffer
				.append((0x0F & sw2))
				.append(" retries remaining")
				.toString();
	}
}
