/*
 * Fills a byte array of fixed size in order, with an offset that advances one byte per int or by a
 * whole array's length.
 */
package com.cytador.utilities;

/**
 * Builds a byte array whose size is known in advance.
 */
public class FixedByteArrayBuilder
{
    private byte[] byteArray;

    private int offset = 0;

    public FixedByteArrayBuilder(final int theSize)
    {
        byteArray = new byte[theSize];
    }

    public void append(final int byteValue)
    {
        // Keeps only the low 8 bits, so 300 is stored as 44; writing past the end throws
        // ArrayIndexOutOfBoundsException.
        byteArray[offset] = (byte) byteValue;
        offset++;
    }

    public void append(final byte[] theBytes)
    {
        System.arraycopy(theBytes, 0, byteArray, offset, theBytes.length);
        offset += theBytes.length;
    }

    public byte[] getByteArray()
    {
        // Returns the internal array itself; positions not yet written stay zero.
        return byteArray;
    }
}
