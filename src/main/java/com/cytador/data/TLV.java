package com.cytador.data;

/**
 * Represents Tag-Length-Value (TLV) byte format.
 * <p/>
 * TLV usually refer to encoded data objects. With no header or delimiters, they are designed as self-delimiting, byte
 * stream format. In general, the tag uses 1-n bytes to uniquely identify the value field and provide a description of
 * the content. The length indicates the size of the value and can be coded as fixed or variable length order. The
 * value represents the data content itself (its format typically depends on the kind of data). If there is no length
 * field specified, then it is assumed the length is fixed by default.
 * <p/>
 * Example: Tag (2 bytes, big-endian) - 0x00 0x02 / Length (1 byte, big-endian) - 0x01 / Value (1 byte) - 0x06 = [0x00
 * 0x02 0x01 0x06]. This TLV object has a Tag value of 2. Its length is 1 byte and the value contained in that field
 * is: 06 in hexadecimal.
 */
public interface TLV extends ByteData {
    /**
     * Returns the integer representation of the numeric tag.
     * 
     * @return the integer representation of the numeric tag.
     */
    int getTag();

    /**
     * Returns the byte array representation of the tag field of this TLV object.
     * 
     * @return the byte array representation of the tag field of this TLV object.
     */
    byte[] getTagField();

    /**
     * Return the integer representation of the length of the tag.
     * 
     * @return the integer representation of the length of the tag.
     */
    int getLength();

    /**
     * Returns the byte array representation of the length field of this TLV object.
     * 
     * @return the byte array representation of the length field of this TLV object.
     */
    byte[] getLengthField();

    /**
     * Returns the byte array representation of the value field of this TLV object.
     * 
     * @return the byte array representation of the value field of this TLV object.
     */
    byte[] getValue();
}
