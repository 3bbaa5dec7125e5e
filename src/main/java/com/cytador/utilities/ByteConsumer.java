/*
 * Collects incoming chunks until exactly requiredSize bytes have arrived, keeping any excess from
 * the chunk that crosses the limit as a remainder. consume may be called repeatedly until
 * isComplete is true. After that, getBytes and getRemainder become available and further consume
 * calls are rejected. force returns whatever has been collected so far without the completeness
 * check.
 */
package com.cytador.utilities;

import java.util.Arrays;

public class ByteConsumer
{
    private final int requiredSize;
    private final ByteArrayBuilder builder;
    /**
     * Stays empty unless the chunk that completes the data overshoots requiredSize.
     */
    private byte[] remainder = ByteUtils.EMPTY_BYTE_ARRAY;
    private boolean complete = false;
    
    public ByteConsumer(int requiredSize)
    {
        this.requiredSize = requiredSize;
        this.builder = new ByteArrayBuilder(requiredSize);
    }
    
    public void consume(byte[] bytes)
    {
        if (complete)
        {
            throw new IllegalArgumentException("Maximum size is already reached");
        }
        
        int newSize = this.builder.size() + bytes.length;
        if (newSize < requiredSize)
        {
            this.builder.add(bytes);
        }
        else if (newSize == requiredSize)
        {
            this.builder.add(bytes);
            this.complete = true;
        }
        else
        {
            // With requiredSize 10, 7 bytes held and a 5-byte chunk, the first 3 bytes complete
            // the data and the last 2 become the remainder.
            int requiredLength = this.requiredSize - this.builder.size();
            byte[] partData = Arrays.copyOf(bytes, requiredLength);
            this.builder.add(partData);
            
            this.remainder = Arrays.copyOfRange(bytes, requiredLength, bytes.length);
            this.complete = true;
        }
    }
    
    public boolean isComplete()
    {
        return this.complete;
    }
    
    public int getRemaining()
    {
        // Reaches zero once complete, since the builder never holds more than requiredSize bytes.
        return this.requiredSize - this.builder.size();
    }

    public byte[] getBytes()
    {
        if (!this.complete)
        {
            throw new IllegalArgumentException("The required number of bytes have not been consumed");
        }
        
        return this.builder.build();
    }
    
    public byte[] getRemainder()
    {
        if (!this.complete)
        {
            throw new IllegalArgumentException("The required number of bytes have not been consumed");
        }
        return this.remainder;
    }
    
    public byte[] force()
    {
        return this.builder.build();
    }
}
