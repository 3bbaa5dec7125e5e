package com.cytador.utilities;

import java.util.Arrays;

/**
 * A growable list of non-negative <i>long</i> values that stores each value in a fixed number of
 * bits, packed into an array of longs. For example, with 3 bits per value, 64 values take 3
 * longs instead of 64.
 */
public class CompactLongList extends AbstractLongList
{
    private static final int BITS_PER_WORD = 64;

    private final int bitsPerValue;

    /**
     * The lowest bitsPerValue bits set; the largest value that can be stored.
     */
    private final long mask;

    private long[] words = new long[0];
    private int elementCount = 0;

    /**
     * @param bitsPerValue the number of bits in which each value is stored, from 1 to 64. Values
     * must lie from 0 to 2^bitsPerValue - 1; with 64 bits every long is accepted.
     */
    public CompactLongList(int bitsPerValue)
    {
        Preconditions.checkRange("bitsPerValue", bitsPerValue, 1, BITS_PER_WORD);
        this.bitsPerValue = bitsPerValue;
        // 1L << 64 shifts by 0 and would give a mask of 0, so 64 bits uses all ones directly. With
        // 3 bits the mask is 7.
        this.mask = (bitsPerValue == BITS_PER_WORD) ? -1L : (1L << bitsPerValue) - 1;
    }

    @Override
    public void append(long value)
    {
        checkValue(value);
        // Capacity comes first because write may touch the word after the one where the value
        // starts.
        ensureCapacity(elementCount + 1);
        write(elementCount, value);
        ++elementCount;
    }

    /**
     * {@inheritDoc}
     * <p>Setting an index past the end grows the list, and the values in between read as 0.</p>
     */
    @Override
    public void set(int index, long value)
    {
        if (index < 0)
        {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + elementCount);
        }
        checkValue(value);
        if (index >= elementCount)
        {
            // Storage past the size is always zero (clear() zeroes it), so the gap reads as 0.
            ensureCapacity(index + 1);
            elementCount = index + 1;
        }
        write(index, value);
    }

    @Override
    public int size()
    {
        return elementCount;
    }

    @Override
    public long get(int index)
    {
        if (index < 0 || index >= elementCount)
        {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + elementCount);
        }
        // The product is a long because it can pass Integer.MAX_VALUE: index 2^26 with 64 bits is
        // bit 2^32. With 3 bits, index 21 starts at bit 63 and spills two bits into word 1.
        long bitIndex = (long) index * bitsPerValue;
        int wordIndex = (int) (bitIndex / BITS_PER_WORD);
        int offset = (int) (bitIndex % BITS_PER_WORD);

        // The >>> shift keeps the word's sign bit from filling the top, and the mask below trims
        // bits that belong to later values.
        long value = words[wordIndex] >>> offset;
        // With 64 bits the offset is always 0, so a full-width value never reads a second word.
        if (offset + bitsPerValue > BITS_PER_WORD)
        {
            // The value continues in the low bits of the next word.
            value |= words[wordIndex + 1] << (BITS_PER_WORD - offset);
        }
        return value & mask;
    }

    @Override
    public void clear()
    {
        Arrays.fill(words, 0);
        elementCount = 0;
    }

    /**
     * Shrinks the storage to what the current values need. Values may still be appended
     * afterwards; the storage then grows again.
     */
    public void compact()
    {
        // Arrays.copyOf drops the words past the last value, and an empty list gives an empty
        // array.
        words = Arrays.copyOf(words, wordsFor(elementCount));
    }

    private void checkValue(long value)
    {
        // With 64 bits the mask is -1, so every value fits.
        if (bitsPerValue < BITS_PER_WORD && (value < 0 || value > mask))
        {
            throw new IllegalArgumentException("Value " + value + " does not fit in " + bitsPerValue + " bits.");
        }
    }

    private int wordsFor(int valueCount)
    {
        long bits = (long) valueCount * bitsPerValue;
        // This rounds up. 64 values of 3 bits need 192 bits, which is 3 words, and 22 values need
        // 66 bits, which is 2 words.
        return (int) ((bits + BITS_PER_WORD - 1) / BITS_PER_WORD);
    }

    private void ensureCapacity(int valueCount)
    {
        int required = wordsFor(valueCount);
        if (required > words.length)
        {
            // Doubles the storage so that repeated appends copy the array only occasionally.
            words = Arrays.copyOf(words, Math.max(required, words.length * 2));
        }
    }

    private void write(int index, long value)
    {
        long bitIndex = (long) index * bitsPerValue;
        int wordIndex = (int) (bitIndex / BITS_PER_WORD);
        int offset = (int) (bitIndex % BITS_PER_WORD);

        // The slot is cleared before the value is ORed in, so overwriting a larger value leaves
        // none of its bits behind.
        words[wordIndex] = (words[wordIndex] & ~(mask << offset)) | ((value & mask) << offset);
        if (offset + bitsPerValue > BITS_PER_WORD)
        {
            // The high bits of the value go into the low bits of the next word.
            int shift = BITS_PER_WORD - offset;
            // mask >>> shift selects the bits that spill over. With offset 63 and 3 bits, shift is
            // 1 and the value's two high bits land in bits 1 and 0 of the next word.
            words[wordIndex + 1] = (words[wordIndex + 1] & ~(mask >>> shift)) | ((value & mask) >>> shift);
        }
    }
}
