/*
 * Merges two optional values by one rule for the ISD and ExecutableLoadFile merges: a value set on
 * one side wins, two nulls give null, and two set values must match or a CardStatusMergeException
 * with the caller's message is thrown.
 */
package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import java.util.Arrays;

/**
 * Utility class for merging two values, used when merging card status entries.
 */
final class MergeUtils {
	
	public static byte[] mergeByteArrays(byte[] value1, byte[] value2, String errorMessage) throws CardStatusMergeException {
		
		byte[] merged;
		
		if (value1 == null && value2 == null) {
			merged = null;
		}
		else if (value1 == null) {
			merged = value2;
		}
		else if (value2 == null) {
			merged = value1;
		}
		else {
			// Compared by content, so two separate arrays {01 02} merge without error.
			if (!Arrays.equals(value1, value2)) {
				throw new CardStatusMergeException(errorMessage);
			}
			merged = value1;
		}
		
		return merged;
	}

	public static <T> T mergeObjects(T o1, T o2, String errorMessage) throws CardStatusMergeException {
		
		T mergedState;
		
		if (o1 == null && o2 == null) {
			mergedState = null;
		}
		else if (o1 == null) {
			mergedState = o2;
		}
		else if (o2 == null) {
			mergedState = o1;
		}
		else {
			if (!o1.equals(o2)) {
				throw new CardStatusMergeException(errorMessage);
			}
			mergedState = o1;
		}
		
		return mergedState;
	}
}
