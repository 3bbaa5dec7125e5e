/*
 * Turns 16-bit status words into readable text and answers yes/no checks on them, treating the
 * high byte as SW1 and the low byte as SW2. translate tries three tables in a fixed order, and the
 * first hit wins. It checks for an exact match, then a match on the high byte with SW2 inserted,
 * then a match on the top three hex digits with the last digit inserted. The static block fills
 * the tables once, and afterwards they are only read.
 */
package com.cytador.applications.gsm.statuswords;

import com.cytador.utilities.HexStrings;

import java.util.HashMap;
import java.util.Map;

public final class StatusWordUtils
{
    private StatusWordUtils() {}

    private static final String XX_STRING = "'XX";
    private static final String X_STRING = "'X'";
    private static final int GOOD_STATUS = 0x9000;
    private static final int PROACTIVE_COMMAND_PENDING = 0x9100;
    private static final int RESPONSE_DATA_AVAILABLE = 0x9F00;
    private static final int MSB_MASK = 0xFF00;
    private static final int LSB_MASK = 0xFF;
    private static final int THREE_NIBBLE_MASK = 0xFFF0;
    private static final int LEAST_SIGNIFICANT_NIBBLE_MASK = 0xF;
    private static final int BLOCKED_STATUS = 0x9840;
    private static final int FILE_NOT_FOUND = 0x9404;
    private static final int INCORRECT_ATTEMPT_VALUE = 0x9804;

    /**
     * Exact matches are checked before the wildcard tables. For example, 0x6700 returns the "no
     * additional information" text rather than the "correct length" template.
     */
    private static Map translations = new HashMap(18);
    /**
     * Keyed by a status word with its low byte cleared. The length placeholder in the message is
     * filled with SW2.
     */
    private static Map wildSw2Translations = new HashMap(5);
    /**
     * Keyed by a status word with its last hex digit cleared. The placeholder is filled with that
     * digit.
     */
    private static Map wildLeastSignificantNibbleTranslations = new HashMap(1);

    static
    {
        // Normal processing
        translations.put(new Integer(GOOD_STATUS), "Normal ending of the command");
        translations.put(new Integer(0x9300), "SIM Application Toolkit busy");
        // Memory
        translations.put(new Integer(0x9240), "Memory problem");
        // Referencing
        translations.put(new Integer(0x9400), "No EF selected");
        translations.put(new Integer(0x9402), "Out of range (invalid address)");
        translations.put(new Integer(FILE_NOT_FOUND), "File ID not found");
        translations.put(new Integer(0x9408), "File is inconsistent with the command");
        // Security
        translations.put(new Integer(0x9802), "No CHV initialized");
        translations.put(new Integer(INCORRECT_ATTEMPT_VALUE), "Access condition not fulfilled");
        translations.put(new Integer(0x9808), "In contradiction with CHV status");
        translations.put(new Integer(0x9810), "In contradiction with invalidation status");
        translations.put(new Integer(BLOCKED_STATUS), "CHV blocked");
        translations.put(new Integer(0x9850), "Increase cannot be performed, Max value reached");
        // Data/security
        translations.put(new Integer(0x6700), "Incorrect parameter P3, no additional information");
        translations.put(new Integer(0x6B00), "Incorrect parameter P1 or P2 ");
        // Applicative
        translations.put(new Integer(0x6D00), "Unknown instruction code given in the command");
        translations.put(new Integer(0x6E00), "Wrong instruction class given in the command");
        translations.put(new Integer(0x6F00), "Technical problem with no diagnostic given");

        wildSw2Translations.put(new Integer(PROACTIVE_COMMAND_PENDING), "Normal ending of the command - Proactive command of length 'XX'");
        wildSw2Translations.put(new Integer(RESPONSE_DATA_AVAILABLE), "Normal ending of the command - response data of length 'XX'");
        wildSw2Translations.put(new Integer(0x9E00), "Length 'XX' of the response data given in case of a SIM data download error");
        wildSw2Translations.put(new Integer(0x6700), "Incorrect parameter P3, correct length 'XX'");

        wildLeastSignificantNibbleTranslations.put(new Integer(0x9200), "Command successful but after using an internal update retry routine 'X' times");
    }

    /**
     * True for exactly 0x9000, or for any word whose high byte is 0x9F or 0x91, whatever SW2 is.
     * For example, 0x9F0C is normal, but 0x9001 is not, because 0x90 is accepted only with SW2
     * zero.
     */
    public static final boolean isNormalProcessing(int statusWord)
    {
        if (statusWord == GOOD_STATUS) { return true; }
        int msb = statusWord & MSB_MASK;
        if (msb == RESPONSE_DATA_AVAILABLE) { return true; }
        if (msb == PROACTIVE_COMMAND_PENDING) { return true; }
        return false;
    }

    public static final boolean isVerificationFailed(int statusWord)
    {
        // Only the exact word 0x9804 counts. 0x9840 is reported by isChvBlocked instead.
        return statusWord == INCORRECT_ATTEMPT_VALUE;
    }

    public static final boolean isChvBlocked(int statusWord)
    {
        return statusWord == BLOCKED_STATUS;
    }

    public static final boolean isFileNotFound(int statusWord)
    {
        return statusWord == FILE_NOT_FOUND;
    }

    public static final boolean isUnsupportedClass(int statusWord)
    {
        return statusWord == 0x6E00;
    }

    public static final String translate(int statusWord)
    {
        // A zero word is reported as a failed exchange with the card instead of being looked up.
        if (statusWord == 0)
        {
            return "Error communicating with the card.";
        }
        String translation = (String) translations.get(new Integer(statusWord));
        if (translation != null)
        {
            return translation;
        }
        // Clears SW2 and looks up the rest. For example, 0x9F1A masks to 0x9F00, and SW2 0x1A is
        // inserted in decimal as 26.
        translation = (String) wildSw2Translations.get(new Integer(statusWord & MSB_MASK));
        if (translation != null)
        {
            String sw2 = Integer.toString(statusWord & LSB_MASK);
            return replace(translation, XX_STRING, sw2);
        }
        // Clears only the last hex digit. For example, 0x9203 misses the first two tables, masks
        // to 0x9200 and inserts 3, whereas 0x9240 is caught earlier by the exact table.
        translation = (String) wildLeastSignificantNibbleTranslations.get(new Integer(statusWord & THREE_NIBBLE_MASK));
        if (translation != null)
        {
            String nibble = Integer.toString(statusWord & LEAST_SIGNIFICANT_NIBBLE_MASK);
            return replace(translation, X_STRING, nibble);
        }
        // No table matched, so the raw word is shown through HexStrings.toHexWord.
        return "Unknown status word : " + HexStrings.toHexWord(statusWord, 2);
    }

    /**
     * Scans left to right for match. On a mismatch at offset i, it skips i+1 characters. After a
     * substitution, it resumes past the inserted text, so the replacement itself is never
     * rescanned.
     */
    private static String replace(String original, String match, String replacement)
    {
        StringBuffer buffer = new StringBuffer(original);
        int index = 0;
        char[] matchChars = match.toCharArray();
        while (index < buffer.length() - matchChars.length)
        {
            boolean matched = true;
            for (int i = 0; i < matchChars.length; i++)
            {
                if (buffer.charAt(index + i) != matchChars[i])
                {
                    matched = false;
                    index += i + 1;
                    break;
                }
            }
            if (matched)
            {
                buffer.replace(index, index + matchChars.length, replacement);
                index += replacement.length() + 1;
            }
        }
        return buffer.toString();
    }

}
