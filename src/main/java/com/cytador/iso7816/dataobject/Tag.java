package com.cytador.iso7816.dataobject;

import com.cytador.data.ByteData;

/**
 * A Tag represents the bytes needed to uniquely identify the data
 * object. This could be one or two bytes depending on whether the
 * tag is considered short or long (long tags use multiple bytes
 * until the most signicant bit is no longer set).
 */
public class Tag implements ByteData {

    private byte[] bytes;
    private int encodedTag;
    private boolean constructed;
    
    public Tag(byte[] bytes, int encodedTag, boolean constructed) {
        
        // The array is copied here and in toByteArray, so changes made by a caller never reach the
        // stored tag.
        this.bytes = bytes.clone();
        this.encodedTag = encodedTag;
        this.constructed = constructed;
    }
    
    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }
    
    /**
     * The tag bytes packed into an int, used to compare tags.
     */
    public int getEncodedTag() {
        return encodedTag;
    }

    public boolean isConstructed() {
        return constructed;
    }
}
