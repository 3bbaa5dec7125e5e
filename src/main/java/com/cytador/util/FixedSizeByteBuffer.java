package com.cytador.util;

import java.util.Arrays;

/**
 * Holds content at the front of a fixed-capacity array; the capacity never changes after
 * construction.
 */
public class FixedSizeByteBuffer
{
    private byte[] buffer;
    private int length = 0;

    public FixedSizeByteBuffer(final int size)
    {
        buffer = new byte[size];
    }

    /**
     * Clears the content of the buffer.
     */
    public void clear()
    {
        // A fresh array is allocated rather than zeroing the old one, keeping the same capacity.
        buffer = new byte[buffer.length];
        length = 0;
    }

    public void setContent(final byte[] data)
    {
        // Replaces the content; bytes beyond the new length stay in the array but are never
        // returned.
        if (data.length > buffer.length)
        {
            throw new IllegalArgumentException("Data is longer than the buffer size");
        }
        System.arraycopy(data, 0, buffer, 0, data.length);
        length = data.length;
    }

    public void append(final byte[] data)
    {
        // All-or-nothing: nothing is copied unless the whole array fits.
        if (data.length + length > buffer.length)
        {
            throw new IllegalArgumentException("Insufficient space remaining in buffer to append data");
        }
        System.arraycopy(data, 0, buffer, length, data.length);
        length += data.length;
    }

    /**
     * Gets the content as an array of bytes.
     * 
     * @return The content of the buffer.
     */
    public byte[] getContent()
    {
        return Arrays.copyOf(buffer, length);
    }

    /**
     * Removes the specified number of bytes from the beginning of this buffer.
     * 
     * @param length The number of bytes to remove from this buffer.
     * @return The bytes removed from this buffer.
     */
    public byte[] remove(final int length)
    {
        if (length > getLength())
        {
            throw new IllegalArgumentException("The specified length exceeds the length of the current content.");
        }
        // The parameter shadows the length field; this.length is the content length. For example,
        // removing 2 from content of 5 returns bytes 0 and 1 and keeps bytes 2 to 4, shifted to
        // the front.
        final byte[] segment = Arrays.copyOfRange(buffer, 0, length);
        setContent(Arrays.copyOfRange(buffer, length, this.length));
        return segment;
    }

    /**
     * Removes the content of the buffer and then clears the buffer.
     *
     * @return The content that was in the buffer.
     */
    public byte[] flush()
    {
        // The copy is taken before clear, which replaces the array.
        final byte[] data = getContent();
        clear();
        return data;
    }

    /**
     * Gets the length of the content in this buffer. (Not the capacity).
     * 
     * @return The length of the content in this buffer.
     */
    public int getLength()
    {
        return length;
    }

    /**
     * Gets the number of additional bytes that still fit in this buffer.
     * 
     * @return The space remaining.
     */
    public int available()
    {
        return getBufferSize() - getLength();
    }

    /**
     * Gets the length of this buffer.
     * 
     * @return The length of this buffer. Not the length of the content within this buffer.
     */
    public int getBufferSize()
    {
        return buffer.length;
    }
}
