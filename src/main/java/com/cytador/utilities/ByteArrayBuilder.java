/*
 * Accumulates bytes into a growable buffer and hands out copies. Each add call appends a single
 * byte or an array range, growing the buffer when needed. build returns a copy of exactly the
 * bytes written, so later adds leave earlier results unchanged, and toString renders the current
 * contents through Bytes.hexString.
 */
package com.cytador.utilities;

import com.cytador.util.Bytes;

import java.util.Arrays;

public final class ByteArrayBuilder
{
    private byte[] buffer;
    private int count;

    public ByteArrayBuilder()
    {
        this(32);
    }

    public ByteArrayBuilder(int size)
    {
        Preconditions.checkLowerRange("size", size, 0);
        buffer = new byte[size];
    }

    public ByteArrayBuilder add(int value)
    {
        int newcount = count + 1;
        if (newcount > buffer.length)
        {
            // Capacity at least doubles, or jumps straight to the needed count if that is larger;
            // a zero-size buffer grows to 1 on its first add.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, newcount));
        }
        // Only the low eight bits of value are kept, so 0x1FF stores 0xFF.
        buffer[count] = (byte)value;
        count = newcount;
        return this;
    }

    public ByteArrayBuilder add(byte[] data)
    {
        Preconditions.checkForNull("data", data);
        add(data, 0, data.length);
        return this;
    }

    public ByteArrayBuilder add(byte[] data, int offset, int length)
    {
        Preconditions.checkForNull("data", data);
        // The final offset + length < 0 test catches int overflow when both values are large.
        if (offset < 0 || offset > data.length || length < 0 || offset + length > data.length || offset + length < 0)
        {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0)
        {
            return this;
        }
        int newcount = count + length;
        if (newcount > buffer.length)
        {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, newcount));
        }
        System.arraycopy(data, offset, buffer, count, length);
        count = newcount;
        return this;
    }

    public byte[] build()
    {
        return Arrays.copyOf(buffer, count);
    }

    public int size()
    {
        return count;
    }

    @Override
    public String toString()
    {
        return Bytes.hexString(build());
    }
}
