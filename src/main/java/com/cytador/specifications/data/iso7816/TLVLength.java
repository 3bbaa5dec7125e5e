package com.cytador.specifications.data.iso7816;

import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * <code>TLVLength</code> is a simple data structure to represent the length of
 * a TLV value component.
 */
public final class TLVLength {
    /**
     * The stored length and the field bytes are independent. Equality compares both.
     */
    private final int length;
    private final byte[] lengthField;

    /**
     * Creates a new <code>TLVLength</code> instance with the specified length
     * and length field bytes.
     *
     * <p>No validation is performed to ensure the specified length matches the
     * encoded length in <code>lengthField</code>.</p>
     *
     * @param length        The length value
     * @param lengthField   The length field bytes
     */
    public TLVLength(int length, byte[] lengthField) {
        Preconditions.checkForNull("lengthField", lengthField);
        this.length = length;
        // The field is copied on the way in and out, so the instance cannot be changed from
        // outside.
        this.lengthField = lengthField.clone();
    }

    /**
     * Returns the length of this TLV's value component.
     *
     * @return The actual length of the TLV's value component
     */
    public int getLength() {
        return length;
    }

    /**
     * Returns the length field bytes.
     *
     * @return The bytes composing this <code>TLVLength</code>'s length field
     */
    public byte[] getLengthField() {
        return lengthField.clone();
    }

    /**
     * Returns the length of the length field.
     *
     * @return The length of the length field
     */
    public int getLengthOfField() {
        return lengthField.length;
    }

    @Override
    public String toString() {
        return String.format("%s [%d]", getClass().getSimpleName(), length);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + length;
        result = prime * result + Arrays.hashCode(lengthField);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        final TLVLength other = (TLVLength) obj;
        // Two lengths with the same value but different encodings, such as 05 and 81 05, are not
        // equal.
        if (length != other.length) return false;
        if (!Arrays.equals(lengthField, other.lengthField)) return false;

        return true;
    }
}
