package aspects.structure.util;

/**
 * Byte array helpers: range comparison, joining, sub-ranges and hex text.
 */
public class DataUtil
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private DataUtil()
    {
    }

    /**
     * Compares a range of one array with a range of another.
     *
     * @param a The first array.
     * @param aOffset Start of the range in the first array.
     * @param b The second array.
     * @param bOffset Start of the range in the second array.
     * @param length Number of bytes to compare.
     * @return True if the two ranges hold the same bytes.
     * @throws IllegalArgumentException If either range does not lie inside its array.
     */
    public static boolean compare(byte[] a, int aOffset, byte[] b, int bOffset, int length)
    {
        // Both ranges are checked before any byte is read, so a bad range throws even when the
        // first bytes differ.
        checkRange(a, aOffset, length);
        checkRange(b, bOffset, length);
        for (int i = 0; i < length; i++)
        {
            if (a[aOffset + i] != b[bOffset + i])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins two arrays. A null array counts as empty.
     *
     * @param first The leading bytes.
     * @param second The trailing bytes.
     * @return A new array holding first followed by second.
     */
    public static byte[] concatenate(byte[] first, byte[] second)
    {
        return concatenate(new byte[][] { first, second });
    }

    /**
     * Joins arrays in order. A null array counts as empty.
     *
     * @param arrays The arrays to join.
     * @return A new array holding all of the bytes.
     */
    public static byte[] concatenate(byte[][] arrays)
    {
        // Only the outer array must be non-null; null entries inside it are skipped.
        if (arrays == null)
        {
            throw new IllegalArgumentException("concatenate: arrays is null");
        }
        int length = 0;
        for (byte[] array : arrays)
        {
            if (array != null)
            {
                length += array.length;
            }
        }
        // Two passes, so that the result is allocated once at its final size.
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] array : arrays)
        {
            if (array != null)
            {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }

    /**
     * Copies part of an array.
     *
     * @param data The source.
     * @param offset Index of the first byte to copy.
     * @param length Number of bytes to copy.
     * @return The copied bytes.
     * @throws IllegalArgumentException If the range does not lie inside the array.
     */
    public static byte[] trim(byte[] data, int offset, int length)
    {
        // offset may equal data.length when length is 0; that gives a new empty array.
        checkRange(data, offset, length);
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    /**
     * Gives a value as upper case hex with an even number of digits, at least two, so 5 gives
     * "05" and 0x123 gives "0123". Negative values print as eight digits.
     *
     * @param value The value.
     * @return The hex text.
     */
    public static String toHexString(int value)
    {
        String hex = Integer.toHexString(value).toUpperCase();
        // Negative values already give eight digits, so only odd-length non-negative values get a
        // leading 0.
        if (hex.length() % 2 != 0)
        {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Gives bytes as upper case hex pairs separated by spaces, such as "00 A4 04 00".
     *
     * @param data The bytes.
     * @return The hex text.
     */
    public static String toHexString(byte[] data)
    {
        // A null array fails here with NullPointerException; an empty array gives an empty string.
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++)
        {
            if (i > 0)
            {
                sb.append(' ');
            }
            // Shift, then mask, because >> keeps the sign: byte 0xA4 is -92, -92 >> 4 is -6, and
            // -6 & 0x0F is 0x0A.
            sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]);
            sb.append(HEX_DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    private static void checkRange(byte[] data, int offset, int length)
    {
        if (data == null)
        {
            throw new IllegalArgumentException("Data is null");
        }
        // Written as a subtraction so that offset + length cannot overflow; offset 10 with length
        // Integer.MAX_VALUE would wrap to a negative sum.
        if (offset < 0 || length < 0 || offset > data.length - length)
        {
            throw new IllegalArgumentException("Range " + offset + "+" + length + " is outside data of length " + data.length);
        }
    }
}
