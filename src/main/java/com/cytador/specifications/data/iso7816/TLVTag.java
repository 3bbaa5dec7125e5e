package com.cytador.specifications.data.iso7816;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * <code>TLVTag</code> is a simple data structure that represents a tag bytes
 * composing a TLV tag component.
 */
public final class TLVTag {
    /**
     * The tag value and the field bytes are stored separately. Equality and the hash use both.
     */
    private final int tag;
    private final byte[] tagField;

    /**
     * Creates a new <code>TLVTag</code> instance with the specified tag and
     * field bytes.
     *
     * <p>No validation is performed to ensure the value of <code>tag</code>
     * matches the encoded tag in <code>tagField</code>.</p>
     *
     * @param tag       The tag value
     * @param tagField  The tag field bytes
     */
    public TLVTag(int tag, byte[] tagField) {
        Preconditions.checkForNull("tagField", tagField);
        this.tag = tag;
        // The field is copied so that no caller can change the stored tag bytes.
        this.tagField = tagField.clone();
    }

    /**
     * Returns the tag value.
     *
     * @return The <code>int</code> tag value
     */
    public int getTag() {
        return tag;
    }

    /**
     * Returns the tag field bytes.
     *
     * @return The bytes composing this <code>TLVTag</code>'s tag field
     */
    public byte[] getTagField() {
        return tagField.clone();
    }

    /**
     * Returns the length of the tag field.
     *
     * @return The length of the tag field
     */
    public int getLengthOfField() {
        return tagField.length;
    }

    @Override
    public String toString() {
        return String.format("%s [%s]", getClass().getSimpleName(), HexStrings.toHexWord(tag));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + tag;
        result = prime * result + Arrays.hashCode(tagField);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        final TLVTag other = (TLVTag) obj;
        // Tags with the same numeric value but different field bytes are not equal.
        if (tag != other.tag) return false;
        if (!Arrays.equals(tagField, other.tagField)) return false;

        return true;
    }
}
