package com.cytador.iso7816.dataobject;

import com.cytador.data.ByteData;

/**
 * A wrapper class for the bytes used as tag andlength of a data object.
 * The interpretaion of these values is not performed.
 */
public class TagAndLength implements ByteData {

    private final byte[] tagAndLength;
    private final int encodedTag;
    private final int encodedLength;
    
    /**
     * Constructor.
     * 
     * @param tagAndLength The tag and length bytes.
     * @param encodedTag The encoded value of the tag bytes.
     * @param encodedLength The intepreted lenth in the length bytes.
     */
    public TagAndLength(byte[] tagAndLength, int encodedTag, int encodedLength) {

        this.encodedTag = encodedTag;
        this.encodedLength = encodedLength;
        // Copied so a caller's later change to the array does not alter this object; the tag and
        // length values are stored as given and not checked against the bytes.
        this.tagAndLength = tagAndLength.clone();
    }
    
    /**
     * @return The encoded Tag.
     */
    public int getTag() {
        return encodedTag;
    }

    /**
     * @return The interpreted value of the Length encoded in the length bytes. 
     */
    public int getEncodedLength() {
        return encodedLength;
    }

    /**
     * @return The tag and length bytes (as passed in using the constructor).
     */
    @Override
    public byte[] toByteArray() {
        return tagAndLength.clone();
    }
}
