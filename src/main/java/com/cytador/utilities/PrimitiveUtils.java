package com.cytador.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for handling Java primitives.
 */
public class PrimitiveUtils {

    /**
     * Converts to an integer list.
     * Each integer represents the unsigned value of the corresponding byte.
     * @param bytes the bytes
     * @return the list
     */
    public static List<Integer> toIntegerList(byte[] bytes) {
        // A null array is rejected here; an empty array gives an empty list.
        Preconditions.checkForNull("bytes", bytes);
        List<Integer> integers = new ArrayList<>();
        for (byte eachByte: bytes) {
            // Masking with 0xff keeps the unsigned value, so byte -1 becomes 255 rather than -1.
            int nextIndex = eachByte & 0xff;
            integers.add(nextIndex);
        }
        return integers;
    }

    /**
     * Converts values into an integer list.
     * Each integer represents the value of the corresponding int.
     * @param ints a number of integers to convert into an integer list
     * @return the list
     */
    public static List<Integer> toIntegerList(int... ints) {
        // Varargs with no arguments give an empty array, not null, so only an explicit null array
        // is rejected.
        Preconditions.checkForNull("ints", ints);
        List<Integer> integers = new ArrayList<>();
        for (int eachInt: ints) {
            integers.add(eachInt);
        }
        return integers;
    }

    /**
     * Converts an Integer list to an int array.
     * @param integers a list of integers
     * @return the array
     */
    public static int[] fromIntegerList(List<Integer> integers) {
        // There is no null check: a null list throws here, and a null element throws when unboxed
        // below.
        int[] ints = new int[integers.size()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = integers.get(i);
        }
        return ints;
    }

    /**
     * Tests if the integer sequence ends with the given suffix.
     *
     * @param sequence the sequence to check
     * @param suffix the end-part of the sequence
     * @return {@code true}  if the sequence end with the supplied sequence;
     *         {@code false} otherwise
     */
    public static boolean endsWith(List<Integer> sequence, List<Integer> suffix) {
        Preconditions.checkForNull("sequence", sequence);
        Preconditions.checkForNull("suffix", suffix);
        // A longer suffix cannot match, and this also keeps the indexes below from going negative.
        if (suffix.size() > sequence.size()) {
            return false;
        }
        for (int i = 0; i < suffix.size(); i++) {
            // Both lists are walked from their ends, so element i counts back from the last one;
            // an empty suffix always matches.
            int sequenceInt = sequence.get(sequence.size() - 1 - i);
            int suffixInt = suffix.get(suffix.size() - 1 - i);
            if (sequenceInt != suffixInt) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Restricts the given value to the range between the minimum and maximum.
     * The value is changed to either the maximum (if {@code value > maximum}),
     * or the minimum (if {@code value < minimum}), or remains the same.
     * @param value the value
     * @param minimum the minimum
     * @param maximum the maximum
     * @return the restricted value
     */
    public static int restrict(int value, int minimum, int maximum) {
        // The maximum is tested first, so if minimum > maximum the result is the maximum for large
        // values and the minimum for small ones.
        if (value > maximum) {
            return maximum;
        }
        if (value < minimum) {
            return minimum;
        }
        return value;
    }
}
