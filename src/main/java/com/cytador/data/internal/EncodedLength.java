package com.cytador.data.internal;

/**
 * A length value read from a data object together with the bytes that encoded it, for example the BER-TLV length
 * 256 encoded as 82 01 00.
 *
 */
public final class EncodedLength {

    private final int length;
    private final byte[] encoding;

    /**
     * @param length   the decoded length.
     * @param encoding the bytes of the length field.
     */
    public EncodedLength(final int length, final byte[] encoding) {
        this.length = length;
        // The array is copied, so later changes to the caller's array do not alter this length.
        this.encoding = encoding.clone();
    }

    /**
     * @return the decoded length.
     */
    public int getEncodedLength() {
        // This is the decoded value, not the size of the field: 82 01 00 gives 256.
        return this.length;
    }

    /**
     * @return a copy of the bytes of the length field.
     */
    public byte[] toByteArray() {
        return this.encoding.clone();
    }
}
