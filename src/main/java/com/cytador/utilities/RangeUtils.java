package com.cytador.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.math.IntRange;

/**
 * Utility methods for handling ranges of integertypes.
 * Static utility class.
 */
public class RangeUtils {

   /**
    * Used between bounds by toPositiveFormattedString, e.g. "3-7".
    */
   private static final String STANDARD_SEPARATOR  = "-";

    /**
     * Creates a list of ranges from a list of integers.
     * <p>Note: the ranges will be sorted !
     *
     * @param numbers A list of numbers.
     * @return A sorted list of ranges that should together make up identical data
     *         to the given numbers.
     */
    public static final List<IntRange> createRanges(Collection<Integer> numbers) {
        Preconditions.checkForNull("numbers", numbers);
        // The input is copied so sorting never changes the caller's collection; duplicates are
        // kept but fall inside the current range.
        List<Integer> mutableNumbers = new ArrayList<Integer>(numbers);
        Collections.sort(mutableNumbers);

        List<IntRange> ranges = new ArrayList<IntRange>();
        if (mutableNumbers.size()>0) {

            IntRange range = new IntRange(mutableNumbers.get(0));
            // The first value seeds the range, so the first iteration finds it contained and does
            // nothing.
            for (int nextValue: mutableNumbers) {                
                if (!range.containsInteger(nextValue)) {
                    int currentMax = range.getMaximumInteger();
                    // Only a value exactly one above the current maximum extends the range; e.g.
                    // 1,2,3,5 gives 1-3 and 5.
                    if (currentMax + 1 == nextValue) {
                        range = new IntRange(range.getMinimumInteger(), nextValue);
                    } else {
                        ranges.add(range);
                        range = new IntRange(nextValue);
                    }
                }
            }
            
            // The last open range is added unless an equal range is already present.
            if (!ranges.contains(range)) {
                ranges.add(range);
            }
        }

        return ranges;
        
    }

    /**
     * Creates a string that represents the given range.
     * The string will look like &lt;min&gt;-&lt;max&gt;, or just &lt;min&gt; when
     * the min and max are the same.
     * <p>Note: use for positive ranges only !
     *
     * @param positiveRange the positive range
     * @return The string representation of the range.
     *
     * @see #STANDARD_SEPARATOR
     */
    public static final String toPositiveFormattedString(IntRange positiveRange) {
        Preconditions.checkForNull("positiveRange", positiveRange);
        // Both bounds must be non-negative, since "-" would be ambiguous with a minus sign.
        Preconditions.checkLowerRange("positiveRange.getMinimumInteger()", positiveRange.getMinimumInteger(), 0);
        Preconditions.checkLowerRange("positiveRange.getMaximumInteger()", positiveRange.getMaximumInteger(), 0);
        
        return toFormattedString(positiveRange, STANDARD_SEPARATOR);
    }

    /**
     * Creates a string that represents the given range using the given separator
     * between the range bounds.
     * <p>The string will look like &lt;min&gt;separator&lt;max&gt;, or just
     * &lt;min&gt; when the min and max are the same.
     * <p>The building block integers will be formatted on their own.
     *
     * @param range the range
     * @param separator a separator which will be used to separate the range's
     *        min and max
     * @return The string representation of the range.
     */
    public static final String toFormattedString(IntRange range, String separator) {
        Preconditions.checkForNull("range", range);
        int minInt = range.getMinimumInteger();
        int maxInt = range.getMaximumInteger();
        if (minInt == maxInt) {
            return Integer.toString(minInt);
        } else {
            return Integer.toString(minInt) + separator + Integer.toString(maxInt);
        }
    }

    /**
     * Creates a string that represents the given ranges.
     * The string will list all ranges by using
     * <code>toPositiveFormattedString</code>, separated by commas.
     * <p>Note: use for positive ranges only !
     *
     * @param positiveRanges the positive ranges to represent
     * @return A string containing the representation of the ranges.
     *
     * @see #toPositiveFormattedString
     */
    public static final String toFormattedPositiveRangeListString(List<IntRange> positiveRanges) {
        Preconditions.checkForNull("positiveRanges", positiveRanges);
        List<String> rangeStrings = new ArrayList<String>(positiveRanges.size());
        for (IntRange nextRange: positiveRanges) {
            rangeStrings.add(toPositiveFormattedString(nextRange));
        }
        // Ranges keep the list's order, e.g. "1-3, 5, 8-9".
        return StringUtils.join(rangeStrings, ", ");
    }

    /**
     * Gets the wildcard representation of the given (positive) range.
     * The bounds are written as hex words; from the first digit where they
     * differ onwards, every digit is replaced by an X.
     * @param fileIDRange the file ID range
     * @return the wildcard representation
     */
    public static final String getWildcardRepresentation(IntRange fileIDRange) {
        Preconditions.checkForNull("fileIDRange", fileIDRange);
        Preconditions.checkLowerRange("fileIDRange.getMinimumInteger()", fileIDRange.getMinimumInteger(), 0);
        // Only the minimum is checked for a negative value; both bounds are written with the same
        // hex word width so their digits can be compared position by position.
        String minFileID = HexStrings.toHexWord(fileIDRange.getMinimumInteger(), 2);
        String maxFileID = HexStrings.toHexWord(fileIDRange.getMaximumInteger(), 2);
        StringBuilder wildcardBuilder = new StringBuilder();
        boolean characterMismatch = false;
        // Once one digit differs, all later digits become X, so a range is shown by its shared
        // leading digits.
        for (int i = 0; i < minFileID.length(); i++) {
            if (characterMismatch) {
                // a mismatch has already occured, just append X now
                wildcardBuilder.append("X");
            } else {
                if (minFileID.charAt(i) == maxFileID.charAt(i)) {
                    // there is no mismatch yet, so append literal char
                    wildcardBuilder.append(minFileID.charAt(i));
                } else {
                    // mismatch occurs, append X and set boolean
                    characterMismatch = true;
                    wildcardBuilder.append("X");
                }
            }
        }
        return wildcardBuilder.toString();
    }

    /**
     * Compares the given (postive) range to the supplied (positive) integer.
     *
     * <p>The result is:
     * <ul>
     * <li>0 if the range holds a single value equal to <it>n</it>.</li>
     * <li>1 if <it>n</it> is at or below the lower bound of the range.</li>
     * <li>-1 if <it>n</it> is at or above the upper bound of the range.</li>
     * <li>1 if <it>n</it> lies strictly inside the range.</li>
     * </ul>
     *
     * @param range the range to compare
     * @param n the number to compare with
     *
     * @return <code>int</code> signalling where the <code>n</code> is relative to the range
     */
    public static final int compare(IntRange range, int n) {
        // A single-valued range equal to n is the only case that yields 0.
        if ((range.getMinimumInteger() == range.getMaximumInteger()) && (range.getMinimumInteger() == n)) {
            return 0;
        } else if (n <= range.getMinimumInteger()) {
            // n equal to the minimum of a wider range gives 1, the same as a value below the
            // range.
            return 1;
        } else if (n >= range.getMaximumInteger()) {
            return -1;
        }
        // A value strictly inside the range also gives 1, as documented.
        return 1;
    }

    /**
     * Private constructor (cannot be called).
     */
    private RangeUtils() {}
}
