/*
 * Adapts ByteProvider to a source that supplies bytes by index: subclasses implement getByte, and
 * each read method here moves a cursor, pointer, over indexes 0 to length - 1 and calls getByte
 * for every byte it returns. Bounds are checked through Preconditions before the cursor moves, and
 * getBytes builds one full copy and keeps it.
 */
package com.cytador.utilities.dataparsing;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.Preconditions;

public abstract class AbstractByteProvider extends ByteProvider {
    /**
     * Fixed byte count set at construction; every bounds check is made against it.
     */
    private int length;
    /**
     * Index of the next byte to consume, kept from 0 to length.
     */
    private int pointer;
    
    /**
     * See getBytes method.
     */
    private byte[] originalBytesAsArray = null;
    
    /**
     * Empty array passed to the super constructor.
     */
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    
    /**
     * Creates the ByteProvider for the given number of bytes, which are read through getByte.
     *
     * @param length The number of bytes provided.
     */
    public AbstractByteProvider(int length) {
        // Bytes are read through getByte, so the superclass is given only an empty array.
        super(EMPTY_BYTE_ARRAY);
        
        this.length = length;
        this.pointer = 0;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#movePointer(int)
     */
    @Override
    public void movePointer(int length) {
        // The step may not run past the end: with length 10 and pointer 7, 0 to 3 is allowed.
        Preconditions.checkRange("movePointer length", length, 0, this.length - pointer);
        
        pointer += length;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#setPointer(int)
     */
    @Override
    public void setPointer(int position) {
        Preconditions.checkRange("position", position, 0, length);
        
        pointer = position;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#reset()
     */
    @Override
    public void reset() {
        pointer = 0;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#consumeByte()
     */
    @Override
    public byte consumeByte() {
        // Needs an unread byte, since pointer is bounded by length - 1.
        Preconditions.checkUpperRange("pointer", pointer, length-1);
        
        byte retByte = getByte(pointer);
        pointer++;
        return retByte;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#consumeByte(int)
     */
    @Override
    public byte[] consumeByte(int numberOfBytes) {
        // For example, pointer 4 and numberOfBytes 3 reads indexes 4, 5 and 6 and leaves pointer
        // at 7, if 4 is at most length - 3.
        Preconditions.checkUpperRange("pointer", pointer, length-numberOfBytes);
        
        byte[] retBytes = new byte[numberOfBytes];
        
        for (int i = pointer; i < pointer + numberOfBytes; i++) {
            retBytes[i-pointer] = getByte(i);
        }
        
        pointer += retBytes.length;
        
        return retBytes;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#getRemainingBytes()
     */
    @Override
    public byte[] getRemainingBytes() {
        // Reads without moving pointer; the bound of length - 1 means at least one byte must
        // remain.
        Preconditions.checkUpperRange("pointer", pointer, length-1);
        
        byte[] retBytes = new byte[length-pointer];
        
        for (int i = pointer; i < length; i++) {
            retBytes[i-pointer] = getByte(i);
        }
        
        return retBytes;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#consumeRemainingBytes()
     */
    @Override
    public byte[] consumeRemainingBytes() {
        byte[] remainingBytes = getRemainingBytes();
        
        // Set after the copy is taken, so availableByteCount then returns 0.
        pointer = length;
        
        return remainingBytes;
    }
    
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#availableByteCount()
     */
    @Override
    public int availableByteCount() {
        return length - pointer;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#startingByteCount()
     */
    @Override
    public int startingByteCount() {
        return length;
    }
    
    /* (non-Javadoc)
     * @see com.cytador.util.ByteProvider#getBytes()
     */
    @Override
    public byte[] getBytes() {
        // Filled on the first call and returned as the same array afterwards; getByte is not
        // called again.
        if (originalBytesAsArray == null) {
            originalBytesAsArray = new byte[length];
            
            for (int i=0; i<length; i++) {
                originalBytesAsArray[i] = getByte(i);
            }
        }
        
        return originalBytesAsArray;
    }
    
    /**
     * Returns the byte at the given index, from 0 to length - 1.
     */
    protected abstract byte getByte(int index);
}
