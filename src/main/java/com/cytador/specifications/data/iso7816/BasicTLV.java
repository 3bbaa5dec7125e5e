package com.cytador.specifications.data.iso7816;

import com.cytador.data.TLV;
import com.cytador.util.Bytes;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * <code>BasicTLV</code> provides a basic TLV encoded structure consisting of a
 * tag and value component. <code>BasicTLV</code> is a simple data structure &#151;
 * used internally to create more capable TLV structures &#151; which supports only
 * composing of its value based on the specified tag, tag length, and value
 * length.
 *
 * <p>The tag and length fields are taken as given; use
 * {@link BasicTLV#BasicTLV(int, byte[], byte[], byte[])} to specify them
 * explicitly.</p>
 *
 * <p><b>TLV Structure</b>
 * <table border="1" cellpadding="3" cellspacing="0" summary="An 8 column table representing a 2 element wide and 3 element deep array.">
 * <caption>TLV Format</caption>
 * <tr>
 * <th scope="col">Field</th>
 * <th>Length</th>
 * <th> </th>
 * <th>Type</th>
 * <th> </th>
 * <th scope="col">Description</th>
 * </tr>
 * <tr id="tlv-field-row-1" >
 * <th scope="row"> Tag</th>
 * <td>length of the tag field</td>
 * <td> </td>
 * <td>bytes</td>
 * <td> </td>
 * <td>The tag value</td>
 * </tr>
 * <tr id="tlv-field-row-2" >
 * <th scope="row">Length</th>
 * <td>length of the length field</td>
 * <td> </td>
 * <td>unsigned integer </td>
 * <td> </td>
 * <td>This gives the number of bytes in the field value.</td>
 * </tr>
 * <tr id="tlv-field-row-3" >
 * <th scope="row">Value</th>
 * <td>length given previously</td>
 * <td> </td>
 * <td>n/a</td>
 * <td> </td>
 * <td>The value portion of the TLV structure, stored as a copy.</td>
 * </tr>
 * </table>
 * </p>
 *
 */
public class BasicTLV implements TLV {
    /**
     * The tag, the length and a private copy of the value; the value is copied on the way in and
     * on the way out.
     */
    private final TLVTag tag;
    private final TLVLength length;

    private final byte[] value;

    /**
     * Creates a new <code>BasicTLV</code> instance. This constructor allows
     * customization of the tag length and length fields.
     *
     * @param tag       The tag value
     * @param tagField  The tag field bytes
     * @param lengthField   The value length field bytes
     * @param value  The value field bytes
     *
     * @throws NullPointerException If any of the arguments are <code>null</code>
     */
    public BasicTLV(int tag, byte[] tagField, byte[] lengthField, byte[] value) {
        // The length value comes from value.length, while lengthField is stored unchecked. A
        // mismatched encoding is kept as given.
        this(new TLVTag(tag, tagField),
             new TLVLength(value.length, lengthField),
             value);
    }

    /**
     * Creates a new <code>BasicTLV</code> instance.
     *
     * @param tag       Defines the tag information
     * @param length    Defines the value length information
     * @param value     The value field bytes
     *
     * @throws NullPointerException If any of the arguments are <code>null</code>
     * @throws IllegalArgumentException If the value of <code>length</code> does
     *                                  not match the number of bytes in
     *                                  <code>value</code>
     */
    public BasicTLV(TLVTag tag, TLVLength length, byte[] value) {
        Preconditions.checkForNull("tag", tag);
        Preconditions.checkForNull("length", length);
        Preconditions.checkForNull("value", value);
        // Only the numeric length is checked against the value; the length field bytes are not.
        Preconditions.check(length.getLength() == value.length,
                            "TLVLength.getLength() must match value.length.");

        this.tag = tag;
        this.length = length;
        // The value is copied, so later changes to the caller's array do not affect this TLV.
        this.value = value.clone();
    }

    @Override
    public final int getTag() {
        return tag.getTag();
    }

    @Override
    public final byte[] getTagField() {
        return tag.getTagField();
    }

    /**
     * This returns the actual value size, which the constructor has forced to equal
     * length.getLength().
     */
    @Override
    public final int getLength() {
        return value.length;
    }

    @Override
    public final byte[] getLengthField() {
        return length.getLengthField();
    }

    @Override
    public final byte[] getValue() {
        return value.clone();
    }

    /**
     * The encoding is built from the stored field bytes, so a custom tag or length field is
     * reproduced as given.
     */
    @Override
    public final byte[] toByteArray() {
        return Bytes.concatenate(tag.getTagField(),
                                 length.getLengthField(),
                                 value);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The constructor rejects null, so the null branches here never apply.
        result = prime * result + ((length == null) ? 0 : length.hashCode());
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        result = prime * result + Arrays.hashCode(value);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Exact class equality means a BasicTLV never equals a subclass with the same bytes.
        if (getClass() != obj.getClass()) return false;

        final BasicTLV other = (BasicTLV) obj;
        if (length == null) {
            if (other.length != null) return false;
        } else if (!length.equals(other.length)) return false;
        if (tag == null) {
            if (other.tag != null) return false;
        } else if (!tag.equals(other.tag)) return false;
        if (!Arrays.equals(value, other.value)) return false;

        return true;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder("{");
        toStringBuilder.append(HexStrings.toHexString(tag.getTagField()))
            .append("|").append(HexStrings.toHexString(length.getLengthField()));

        if (value.length > 0) {
            toStringBuilder.append("|")
                .append(HexStrings.toHexString(value));
        }

        toStringBuilder.append("}");
        return toStringBuilder.toString();
    }

    final TLVTag getTLVTag() {
        return this.tag;
    }

    /**
     * The size of the whole encoding, tag plus length field plus value. ConstructedBERTLV uses it
     * to size its value.
     */
    final int getTotalLength() {
        return this.tag.getLengthOfField() + this.length.getLengthOfField() + value.length;
    }
}
