package com.cytador.util;

import java.util.Arrays;

/**
 * Static helpers for building, slicing, comparing and printing byte arrays. Methods that return
 * arrays always return new arrays; inputs are never changed.
 */
public final class Bytes
{
    /**
     * A shared empty array.
     */
    public static final byte[] EMPTY = new byte[0];

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private Bytes() {}

    // ------------------------------------------------------------------------------------------
    // Creation
    // ------------------------------------------------------------------------------------------

    /**
     * Creates an array from byte values.
     *
     * @param values The bytes.
     * @return A copy of the values.
     */
    public static byte[] bytes(final byte... values)
    {
        checkNotNull("values", values);
        // Cloned so later changes to the caller's array do not reach the result.
        return values.clone();
    }

    /**
     * Creates an array from int values, one byte for each value. Each value must be in the range
     * -128 to 255, so both signed bytes and unsigned values such as 0xFF are accepted.
     *
     * @param values The byte values.
     * @return The bytes.
     */
    public static byte[] bytes(final int... values)
    {
        checkNotNull("values", values);
        final byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++)
        {
            // Each value is range-checked, so 256 or -129 throws instead of wrapping.
            result[i] = toByte(values[i]);
        }
        return result;
    }

    /**
     * Parses a hex string such as "00 A4 04 00". Whitespace is ignored wherever it appears, so
     * "9F70 C5" gives 9F 70 C5. An empty string gives an empty array.
     *
     * @param hex The hex digits.
     * @return The bytes.
     * @throws IllegalArgumentException If the string holds an odd number of digits or a
     *             character that is not a hex digit.
     */
    public static byte[] bytes(final String hex)
    {
        checkNotNull("hex", hex);
        final StringBuilder digits = new StringBuilder(hex.length());
        for (int i = 0; i < hex.length(); i++)
        {
            final char c = hex.charAt(i);
            // Whitespace is dropped before digits are paired, so "9 F" also gives 9F.
            if (!Character.isWhitespace(c))
            {
                digits.append(c);
            }
        }
        // Checked before any parsing, so "ABC" fails whatever its characters are.
        if (digits.length() % 2 != 0)
        {
            throw new IllegalArgumentException("Odd number of hex digits in \"" + hex + "\"");
        }
        final byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++)
        {
            // Character.digit gives -1 for a non hex character. It also accepts lower case, so
            // "a4" gives A4.
            final int high = Character.digit(digits.charAt(2 * i), 16);
            final int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0)
            {
                throw new IllegalArgumentException("Non hex character in \"" + hex + "\"");
            }
            // Example: '9' and 'F' give (9 << 4) | 15 = 0x9F.
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }

    /**
     * Creates an array of zero bytes.
     *
     * @param length The number of bytes.
     * @return The zero filled array.
     */
    public static byte[] data(final int length)
    {
        return data(length, 0);
    }

    /**
     * Creates an array with every byte set to the same value.
     *
     * @param length The number of bytes.
     * @param value The value of each byte (-128 to 255).
     * @return The filled array.
     */
    public static byte[] data(final int length, final int value)
    {
        // A negative length throws IllegalArgumentException here, before the array is created.
        checkRange("length", length, 0, Integer.MAX_VALUE);
        final byte[] result = new byte[length];
        // Example: value 0xFF fills every byte with (byte) 0xFF, the same as -1.
        Arrays.fill(result, toByte(value));
        return result;
    }

    /**
     * Creates an array with every byte set to the same value.
     *
     * @param count The number of bytes.
     * @param value The value of each byte (-128 to 255).
     * @return The filled array.
     */
    public static byte[] repeated(final int count, final int value)
    {
        return data(count, value);
    }

    /**
     * Gives the low 16 bits of a value as two bytes, high byte first.
     *
     * @param value The value, 0 to 0xFFFF.
     * @return The two bytes.
     */
    public static byte[] intAsTwoBytes(final int value)
    {
        // Example: 0x1234 gives 12 34. Values above 0xFFFF throw rather than being cut.
        checkRange("value", value, 0, 0xFFFF);
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    // ------------------------------------------------------------------------------------------
    // Conversion
    // ------------------------------------------------------------------------------------------

    /**
     * Converts a value in the range -128 to 255 to a byte, so 0xFF and -1 both give (byte) 0xFF.
     *
     * @param value The value.
     * @return The byte.
     */
    public static byte toByte(final int value)
    {
        // Accepts both the signed and the unsigned spelling of a byte. 256 and -129 throw.
        checkRange("byte value", value, Byte.MIN_VALUE, 0xFF);
        return (byte) value;
    }

    /**
     * Gives the unsigned value of a byte, 0 to 255.
     *
     * @param value The byte.
     * @return The unsigned value.
     */
    public static int toInt(final byte value)
    {
        // Example: (byte) 0x9F gives 159 rather than -97.
        return value & 0xFF;
    }

    /**
     * Reads up to four bytes as a big endian number. Four bytes with the top bit set give a
     * negative result; an empty array gives 0.
     *
     * @param data The bytes, high byte first.
     * @return The value.
     */
    public static int bytesToInt(final byte[] data)
    {
        checkNotNull("data", data);
        // A fifth byte would shift the first one out of the int, so longer arrays are refused.
        checkRange("data length", data.length, 0, 4);
        int result = 0;
        for (final byte b : data)
        {
            // Masking stops a negative byte from setting the high bits. Example: 01 00 gives 256,
            // FF FF FF FF gives -1.
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    /**
     * Swaps the high and low nibble of every byte, so 21 43 gives 12 34.
     *
     * @param data The bytes.
     * @return A new array with the nibbles swapped.
     */
    public static byte[] swapNibbles(final byte[] data)
    {
        checkNotNull("data", data);
        final byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++)
        {
            // Both nibbles are masked before shifting, so negative bytes do not sign-extend.
            result[i] = (byte) (((data[i] & 0x0F) << 4) | ((data[i] & 0xF0) >> 4));
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Joining and slicing
    // ------------------------------------------------------------------------------------------

    /**
     * Joins arrays end to end.
     *
     * @param arrays The arrays to join, none of them null.
     * @return A new array holding all of the bytes in order.
     */
    public static byte[] concatenate(final byte[]... arrays)
    {
        checkNotNull("arrays", arrays);
        int length = 0;
        for (int i = 0; i < arrays.length; i++)
        {
            // Every array is checked before any copying, so a null one throws without a partial
            // result.
            checkNotNull("array " + i, arrays[i]);
            length += arrays[i].length;
        }
        final byte[] result = new byte[length];
        int offset = 0;
        for (final byte[] array : arrays)
        {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Copies part of an array.
     *
     * @param data The source.
     * @param offset The index of the first byte to copy.
     * @param length The number of bytes to copy.
     * @return The copied bytes.
     */
    public static byte[] sub(final byte[] data, final int offset, final int length)
    {
        checkNotNull("data", data);
        // offset may equal data.length, which with length 0 gives an empty copy.
        checkRange("offset", offset, 0, data.length);
        // Checked against the bytes left after offset, so offset + length never passes the end.
        checkRange("length", length, 0, data.length - offset);
        return Arrays.copyOfRange(data, offset, offset + length);
    }

    /**
     * Gives the first bytes of an array.
     *
     * @param data The source.
     * @param length The number of bytes to keep; a shorter array is kept whole.
     * @return The first length bytes.
     */
    public static byte[] head(final byte[] data, final int length)
    {
        checkNotNull("data", data);
        // A negative length passes through Math.min to sub, which throws.
        return sub(data, 0, Math.min(length, data.length));
    }

    /**
     * Gives the last bytes of an array.
     *
     * @param data The source.
     * @param length The number of bytes to keep, at most the array length.
     * @return The last length bytes.
     */
    public static byte[] tail(final byte[] data, final int length)
    {
        checkNotNull("data", data);
        checkRange("length", length, 0, data.length);
        // Example: the last 2 bytes of 01 02 03 are 02 03.
        return sub(data, data.length - length, length);
    }

    /**
     * Drops bytes from the start of an array.
     *
     * @param data The source.
     * @param count The number of bytes to drop; a shorter array gives no bytes.
     * @return The remaining bytes.
     */
    public static byte[] allButFirst(final byte[] data, final int count)
    {
        checkNotNull("data", data);
        // A count larger than the array gives an empty array. A negative count makes tail's length
        // exceed the array and throws.
        return tail(data, data.length - Math.min(count, data.length));
    }

    /**
     * Drops bytes from the end of an array.
     *
     * @param data The source.
     * @param count The number of bytes to drop, at most the array length.
     * @return The remaining bytes.
     */
    public static byte[] allButLast(final byte[] data, final int count)
    {
        checkNotNull("data", data);
        checkRange("count", count, 0, data.length);
        // Example: dropping 1 byte from 01 02 03 gives 01 02.
        return head(data, data.length - count);
    }

    /**
     * Removes leading zero bytes.
     *
     * @param data The source.
     * @return The bytes from the first non zero byte on; empty if all bytes are zero.
     */
    public static byte[] leftTrim(final byte[] data)
    {
        return leftTrim(data, 0);
    }

    /**
     * Removes every leading byte equal to a value.
     *
     * @param data The source.
     * @param value The byte value to remove.
     * @return The bytes from the first byte that differs from the value on.
     */
    public static byte[] leftTrim(final byte[] data, final byte value)
    {
        checkNotNull("data", data);
        int start = 0;
        // Example: 00 00 12 00 gives 12 00, since only leading bytes are removed.
        while (start < data.length && data[start] == value)
        {
            start++;
        }
        return allButFirst(data, start);
    }

    /**
     * Removes every leading byte equal to a value.
     *
     * @param data The source.
     * @param value The byte value to remove (-128 to 255).
     * @return The bytes from the first byte that differs from the value on.
     */
    public static byte[] leftTrim(final byte[] data, final int value)
    {
        // toByte lets 0xFF match bytes equal to (byte) 0xFF.
        return leftTrim(data, toByte(value));
    }

    /**
     * Pads an array on the left with zero bytes.
     *
     * @param data The source.
     * @param length The length wanted. An array already as long or longer is copied unchanged.
     * @return The padded array.
     */
    public static byte[] leftPad(final byte[] data, final int length)
    {
        return leftPad(data, (byte) 0x00, length);
    }

    /**
     * Pads an array on the left.
     *
     * @param data The source.
     * @param padding The padding byte value (-128 to 255).
     * @param length The length wanted. An array already as long or longer is copied unchanged.
     * @return The padded array.
     */
    public static byte[] leftPad(final byte[] data, final int padding, final int length)
    {
        return leftPad(data, toByte(padding), length);
    }

    /**
     * Pads an array on the left.
     *
     * @param data The source.
     * @param padding The padding byte.
     * @param length The length wanted. An array already as long or longer is copied unchanged.
     * @return The padded array.
     */
    public static byte[] leftPad(final byte[] data, final byte padding, final int length)
    {
        checkNotNull("data", data);
        // Longer input is copied unchanged, not truncated. A negative length also returns a copy.
        if (data.length >= length)
        {
            return data.clone();
        }
        final byte[] result = new byte[length];
        final int padLength = length - data.length;
        // Example: 12 34 padded to 4 with 0x00 gives 00 00 12 34.
        Arrays.fill(result, 0, padLength, padding);
        System.arraycopy(data, 0, result, padLength, data.length);
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Comparison
    // ------------------------------------------------------------------------------------------

    /**
     * Compares two arrays. Two null arrays are equal.
     *
     * @param a The first array.
     * @param b The second array.
     * @return True if both hold the same bytes.
     */
    public static boolean isEqual(final byte[] a, final byte[] b)
    {
        // A null and a non-null array give false rather than throwing.
        return Arrays.equals(a, b);
    }

    /**
     * Compares the first bytes of two arrays.
     *
     * @param a The first array.
     * @param b The second array.
     * @param length The number of leading bytes to compare.
     * @return True if both arrays are at least length bytes long and their first length bytes
     *         are the same.
     */
    public static boolean isEqual(final byte[] a, final byte[] b, final int length)
    {
        return isEqual(a, 0, b, 0, length);
    }

    /**
     * Compares a range of one array with a range of another.
     *
     * @param a The first array.
     * @param aOffset The start of the range in the first array.
     * @param b The second array.
     * @param bOffset The start of the range in the second array.
     * @param length The number of bytes to compare.
     * @return True if both ranges lie inside their arrays and hold the same bytes.
     */
    public static boolean isEqual(final byte[] a, final int aOffset, final byte[] b, final int bOffset, final int length)
    {
        checkNotNull("a", a);
        checkNotNull("b", b);
        // A range outside either array gives false instead of throwing. Null arrays still throw.
        if (aOffset < 0 || bOffset < 0 || length < 0 || aOffset + length > a.length || bOffset + length > b.length)
        {
            return false;
        }
        return Arrays.equals(a, aOffset, aOffset + length, b, bOffset, bOffset + length);
    }

    // ------------------------------------------------------------------------------------------
    // Text
    // ------------------------------------------------------------------------------------------

    /**
     * Prints bytes as upper case hex pairs separated by single spaces, such as "00 A4 04 00".
     * The result can be parsed back with {@link #bytes(String)}.
     *
     * @param data The bytes.
     * @return The hex text; empty for an empty array.
     */
    public static String hexString(final byte[] data)
    {
        return hex(data, true);
    }

    /**
     * Prints bytes as upper case hex pairs without separators, such as "00A40400".
     *
     * @param data The bytes.
     * @return The hex text; empty for an empty array.
     */
    public static String unspacedHexString(final byte[] data)
    {
        return hex(data, false);
    }

    /**
     * Prints a value as unspaced upper case hex using as few whole bytes as hold it, at least
     * one, so 0x0A gives "0A" and 0x6A82 gives "6A82".
     *
     * @param value The value.
     * @return The hex text.
     */
    public static String toHexWord(final int value)
    {
        int numberOfBytes = 1;
        // The unsigned shift makes negative values count all four bytes, so -1 gives "FFFFFFFF".
        while (numberOfBytes < 4 && (value >>> (8 * numberOfBytes)) != 0)
        {
            numberOfBytes++;
        }
        return toHexWord(value, numberOfBytes);
    }

    /**
     * Prints the low bytes of a value as unspaced upper case hex, so (0x9000, 2) gives "9000"
     * and (0x0A, 2) gives "000A".
     *
     * @param value The value.
     * @param numberOfBytes The number of low bytes to print, 1 to 4.
     * @return The hex text, two digits per byte.
     */
    public static String toHexWord(final int value, final int numberOfBytes)
    {
        checkRange("numberOfBytes", numberOfBytes, 1, 4);
        final byte[] data = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++)
        {
            // Bytes above numberOfBytes are dropped, so (0x12345, 2) gives "2345".
            data[i] = (byte) (value >>> (8 * (numberOfBytes - 1 - i)));
        }
        return unspacedHexString(data);
    }

    private static String hex(final byte[] data, final boolean spaced)
    {
        checkNotNull("data", data);
        // Three characters per byte covers the spaced form. The unspaced form needs only two.
        final StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++)
        {
            if (spaced && i > 0)
            {
                sb.append(' ');
            }
            // Masking after the shift drops the sign extension of negative bytes, so 0x9F prints
            // "9F".
            sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]);
            sb.append(HEX_DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------
    // Checks
    // ------------------------------------------------------------------------------------------

    private static void checkNotNull(final String name, final Object value)
    {
        if (value == null)
        {
            // IllegalArgumentException, like range failures, so callers handle a single exception
            // type.
            throw new IllegalArgumentException(name + " is null");
        }
    }

    private static void checkRange(final String name, final int value, final int min, final int max)
    {
        if (value < min || value > max)
        {
            // Both bounds are inclusive.
            throw new IllegalArgumentException(name + " " + value + " is not in the range " + min + " to " + max);
        }
    }
}
