package com.cytador.util;

import com.cytador.utilities.Preconditions;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * Static helpers for testing bits in bytes and parsing space-separated binary strings into bytes.
 * Bit numbers run from 1 (low bit 0x01) to 8 (high bit 0x80).
 */
public class Bits
{
    private Bits() {}

    /**
     * Determines if a bit is set in a byte, given an index to the byte and the
     * bit number (1 to 8). If the bitNumber is 1, then the result will
     * be true if the low bit (0x01) is set. If the bitNumber is 8, then
     * the result will be true if the high bit (0x80) is set.
     * 
     * @param data
     *            The byte array containing the byte to test.
     * @param byteIndex
     *            The index of the byte within the data array to test.
     * @param bitNumber
     *            The bit number to test.
     * @return True if the bit is set.
     */
    public static boolean isBitSet(final byte[] data, final int byteIndex, final int bitNumber)
    {
        Preconditions.checkForNull("data", data);
        Preconditions.checkLowerRange("data lenth", data.length, 1);
        // Only the upper bound is checked here; a negative byteIndex gets past this check and
        // fails on the array access instead.
        Preconditions.check(byteIndex < data.length, "byteIndex is invalid");
        return isBitSet(data[byteIndex], bitNumber);
    }

    /**
     * Determines if a bit is set in a byte, given the bit number (1 to 8). If the bitNumber is 1, then
     * the result will be true if the low bit (0x01) is set. If the bitNumber is 8, then the result will be true if the
     * high bit (0x80) is set.
     * 
     * @param data
     *            The byte containing the bits to test.
     * @param bitNumber
     *            The bit number to test.
     * @return True if the bit is set, false otherwise.
     */
    public static boolean isBitSet(final byte data, final int bitNumber)
    {
        Preconditions.checkRange("bit", bitNumber, 1, 8);
        // The byte is sign-extended when shifted, but masking with 1 keeps only the tested bit.
        // For example, bitNumber 8 on 0x80 shifts by 7 and yields 1.
        return ((data >> (bitNumber - 1)) & 1) == 1;
    }

    /**
     * Array form of the mask test below, with the same byte index checks as isBitSet.
     */
    public static boolean areBitsSet(final byte[] data, final int byteIndex, final int bitMask)
    {
        Preconditions.checkForNull("data", data);
        Preconditions.checkLowerRange("data lenth", data.length, 1);
        Preconditions.check(byteIndex < data.length, "byteIndex is invalid");
        return areBitsSet(data[byteIndex], bitMask);
    }

    /**
     * Determines if the bits specified by the bitMask are set.
     * 
     * @param data The byte to check the bits of.
     * @param bitMask The mask used to test the bits.
     * @return True if all bits in the mask are set.
     */
    public static boolean areBitsSet(final byte data, final int bitMask)
    {
        Preconditions.checkRange("bitMask", bitMask, 0, 255);
        // All mask bits must be set, not just any of them. A mask of 0 is always true. Data 0x0F
        // with mask 0x05 gives 0x05, which is true.
        return (data & bitMask) == bitMask;
    }

    /**
     * Converts a bit string to a byte array.
     * 
     * @param bitString
     *            The bits to convert to a byte array.
     * @return The byte array the represents the specified bits.
     */
    public static byte[] bitStringToBytes(String bitString) throws NumberFormatException
    {
        Preconditions.checkForNull("bitString", bitString);
        bitString = bitString.trim();
        final StringTokenizer tokenizer = new StringTokenizer(bitString);
        // The initial capacity is only a size hint; the stream grows as needed.
        final ByteArrayOutputStream stream = new ByteArrayOutputStream(bitString.length() / 8);
        String next;
        while (tokenizer.hasMoreTokens())
        {
            next = tokenizer.nextToken();
            // Each whitespace-separated token must be exactly eight characters, so "1 0" is
            // rejected even though it parses. parseInt still rejects non-binary characters.
            if (next.length() != 8)
            {
                throw new NumberFormatException(next + " is not a digit bit byte value.");
            }
            // An eight-digit binary value is at most 255, and the cast keeps the low eight bits,
            // so "11111111" becomes the byte -1.
            final int nextByte = Integer.parseInt(next, 2);
            stream.write((byte)(nextByte & 0xFF));
        }
        return stream.toByteArray();
    }
}
