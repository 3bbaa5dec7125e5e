package com.cytador.applications.threeg.statuswords;

import aspects.configuration.CResponseCode;
import aspects.configuration.WildCardResponseCode;

import com.cytador.applications.threeg.ThreeGStatusWordTable;
import com.cytador.utilities.HexStrings;

/**
 * Utility class for getting translations and specification references for SW that are specific to 3GPP and GSM cards.
 * 
 */
public final class StatusWordUtils {
	
	/**
	 * One table shared by every static lookup in this class.
	 */
	private static final ThreeGStatusWordTable statusWordTable = new ThreeGStatusWordTable();
	
	private static final int THREE_NIBBLE_MASK = 0xFFF0;
	private static final int LEAST_SIGNIFICANT_NIBBLE_MASK = 0xF;
	
	private static final int BLOCKED_STATUS = 0x6983;
	private static final int FILE_NOT_FOUND = 0x6A82;
	private static final int INCORRECT_ATTEMPT_VALUE = 0x63C0;

	private StatusWordUtils() {
		//not allowed
	}
	
	/**
	 * Check whether this SW indicate that the command has been completed successfully.
	 */
	public static final boolean isNormalProcessing(int statusWord) {
		// An unknown status word gives a null code, so it counts as not normal; warnings are
		// excluded even when the command completed.
		CResponseCode responseCode = getCResponseCode(statusWord);
		return responseCode != null && responseCode.completed() && !responseCode.isWarning();
	}

	/**
	 * Check if we have more data available.
	 * @param statusWord to check
	 * @return <code>true</code> if we have more data available
	 */
	public static final boolean isMoreDataAvailableWarning(int statusWord) {
		return statusWord == 0x62F1 || statusWord == 0x62F2;
	}

	public static final boolean isMoreDataExpectedWarning(int statusWord) {
		return statusWord == 0x63F1 || statusWord == 0x63F2;
	}

	public static final boolean isVerificationFailed(int statusWord) {
		// Keeps the top three nibbles, so 0x63C0 through 0x63CF all match; for example 0x63C2 &
		// 0xFFF0 = 0x63C0.
		return (statusWord & THREE_NIBBLE_MASK) == INCORRECT_ATTEMPT_VALUE;
	}

	public static final boolean isPinBlocked(int statusWord) {
		return statusWord == BLOCKED_STATUS;
	}

	/**
	 * Throws IllegalArgumentException unless isVerificationFailed(statusWord) holds.
	 */
	public static final int getRetryCount(int statusWord) {
		if (!isVerificationFailed(statusWord)) {
			throw new IllegalArgumentException("Status word does not represent a verification failure: "
					+ Integer.toHexString(statusWord));
		}

		// The low nibble is the retry count: 0x63C2 gives 2, so the range is 0 to 15.
		return (statusWord & LEAST_SIGNIFICANT_NIBBLE_MASK);
	}

	public static final boolean isFileNotFound(int statusWord) {
		return statusWord == FILE_NOT_FOUND;
	}
	
	public static final boolean isUnsupportedClass(final int statusWord) {
		return statusWord == 0x6E00;
	}

	/**
	 * Get the translation of this status word if found (must be between 0x0000 0xFFFF)
	 * 
	 * @param statusWord to describe.
	 * @return translation of a status word, or <code>null</code> if it is out of range.
	 */
	public static final String translate(final int statusWord) {
		// Zero is handled before the range check because it means no status word came from the
		// card, not a table lookup.
		if (statusWord == 0) { // No card - no transmission. No SW from the card.
			return "Error communicating with the card.";
		} else if (statusWord < 0x0000 || statusWord > 0xFFFF) {
			// Values outside 0x0000 to 0xFFFF, negatives included, give null instead of a
			// translation.
			return null;
		} else {
			CResponseCode responseCode = getCResponseCode(statusWord);
			if (responseCode != null) {
				// Wildcard entries cover a whole range of SW2, so the text is built from the
				// actual bytes, not from a fixed description.
				if (responseCode instanceof WildCardResponseCode) {
					return getWildCardStatusWordTranslation(statusWord, (WildCardResponseCode) responseCode);
				} else {
					return responseCode.toString();
				}
			} else {
				return "Unknown status word : " + HexStrings.toHexWord(statusWord, 2);
			}
		}
	}
	
	/**
	 * Same flow as translate(), but known fixed codes give name() where translate() gives
	 * toString().
	 */
	public static final String getTranslatedName(final int statusWord) {
		if (statusWord == 0) { // No card - no transmission. No SW from the card.
			return "Error communicating with the card.";
		} else if (statusWord < 0x0000 || statusWord > 0xFFFF) {
			return null;
		} else {
			CResponseCode responseCode = getCResponseCode(statusWord);
			if (responseCode != null) {
				if (responseCode instanceof WildCardResponseCode) {
					return getWildCardStatusWordTranslation(statusWord, (WildCardResponseCode) responseCode);
				} else {
					return responseCode.name();
				}
			} else {
				return "Unknown status word : " + HexStrings.toHexWord(statusWord, 2);
			}
		}
	}

	private static String getWildCardStatusWordTranslation(int statusWord, WildCardResponseCode wildCardResponseCode) {
		// Splits into SW1 (high byte) and SW2 (low byte); the casts can make them negative, so
		// decoders have to mask with 0xFF.
		byte sw1 = (byte) ((statusWord & 0xFF00) >> 8);
		byte sw2 = (byte) (statusWord & 0x00FF);
		return wildCardResponseCode.decode(sw1, sw2);
	}
	
	private static CResponseCode getCResponseCode(final int statusWord) {
		// Same split as the wildcard translation; the table is keyed by the SW1 and SW2 bytes.
		byte sw1 = (byte) ((statusWord & 0xFF00) >> 8);
		byte sw2 = (byte) (statusWord & 0x00FF);
		return statusWordTable.get(sw1, sw2);
	}
}
