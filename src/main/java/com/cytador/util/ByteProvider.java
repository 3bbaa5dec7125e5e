package com.cytador.util;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * A forward-only cursor over a byte array with mark and reset support. The array is held, not
 * copied, so outside changes to it are visible here.
 */
public class ByteProvider
{
    private byte[] bytes = null;

    /**
     * The index of the next byte to be able to remove.
     */
    private int pointer = 0;

    /**
     * The last marked position.
     */
    private int mark = 0;

    private static final byte[] DUMMY_BYTES = new byte[0];

    public ByteProvider(final byte[] bytesIn)
    {
        if (bytesIn == null)
        {
            // A null input becomes a shared empty array, so every read check fails and
            // hasMoreBytes is false.
            bytes = DUMMY_BYTES;
        }
        else
        {
            bytes = bytesIn;
        }
        pointer = 0;
        mark = 0;
    }

    public ByteProvider(final byte byteIn)
    {
        this( new byte[] { byteIn } );
    }

    public void movePointer(final int length)
    {
        // Moves forward only, and never past the end. Moving to exactly the end is allowed.
        Preconditions.checkRange("movePointer length", length, 0, bytes.length - pointer);
        pointer += length;
    }

    /**
     * Sets the position in the data where the next consumption from this provider will occur.

     * @param position The position to set the pointer to.
     */
    public void setPointer(final int position)
    {
        // A position equal to the length is allowed; it leaves nothing to consume.
        Preconditions.checkRange("position", position, 0, bytes.length);
        pointer = position;
    }

    /**
     * Sets a mark at the current position. This position can be returned to when reset is called.
     */
    public void mark()
    {
        mark = pointer;
    }

    /**
     * Resets the pointer back to the last marked position.
     */
    public void reset()
    {
        // A mark that was never set is 0, so reset rewinds to the start.
        pointer = mark;
    }

    public byte consumeByte()
    {
        // The pointer must sit on an existing byte; at the end this check fails.
        Preconditions.checkUpperRange("pointer", pointer, bytes.length - 1);
        final byte retByte = bytes[pointer];
        pointer++;
        return retByte;
    }

    public int consumeByteAsInt()
    {
        final byte value = consumeByte();
        return ByteUtils.toInt( value );
    }

    public byte peek()
    {
        Preconditions.checkUpperRange("pointer", pointer, bytes.length - 1);
        return bytes[pointer];
    }

    public byte[] consumeByte(final int numberOfBytes)
    {
        // numberOfBytes is not checked for being negative; zero returns an empty array without
        // moving the pointer.
        Preconditions.checkUpperRange("pointer", pointer, bytes.length - numberOfBytes);
        final byte[] retBytes = new byte[numberOfBytes];
        System.arraycopy(bytes, pointer, retBytes, 0, retBytes.length);
        pointer += retBytes.length;
        return retBytes;
    }

    /**
     * Gets the remaining unconsumed bytes.
     * 
     * @return The remaining bytes or an empty array if there are none.
     */
    public byte[] getRemainingBytes()
    {
        Preconditions.checkUpperRange("pointer", pointer, bytes.length);
        final byte[] retBytes = new byte[bytes.length - pointer];
        System.arraycopy(bytes, pointer, retBytes, 0, retBytes.length);
        return retBytes;
    }

    /**
     * Gets the remaining bytes and updates the pointer to the end of this provider. Subsequent calls to any
     * single-byte consume or peek method will fail the range check.
     * 
     * @return The bytes remaining or an empty array if there are no remaining bytes.
     */
    public byte[] consumeRemainingBytes()
    {
        final byte[] remainingBytes = getRemainingBytes();
        // The pointer is moved only after the copy, so getRemainingBytes sees the old position.
        pointer = bytes.length;
        return remainingBytes;
    }

    /**
     * Gets the count of the bytes available to be consumed.
     * 
     * @return The number of bytes available for consumption.
     */
    public int availableByteCount()
    {
        return bytes.length - pointer;
    }

    /**
     * Gets a value indicating whether this provider contains more bytes for consumption.
     * 
     * @return True if this provider has more bytes, false otherwise.
     */
    public boolean hasMoreBytes()
    {
        return availableByteCount() > 0;
    }

    /**
     * Gets the count of the bytes this provider was constructed with.
     * 
     * @return The count of the starting number of bytes.
     */
    public int startingByteCount()
    {
        return bytes.length;
    }

    /**
     * Gets the complete array of bytes.
     *
     * @return The bytes.
     */
    public byte[] getBytes()
    {
        // Returns the backing array itself, including bytes already consumed.
        return bytes;
    }

}
