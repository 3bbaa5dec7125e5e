package nl.dalrenor.api.simulation.tlv;

import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * ITU-T X.690 or ISO 8825 Unspecified TLV class.
 * This represents and unspecified TLV, either if it's a primitive or a constructed TLV. The object does not conform
 * to the specification in setting the tag, or determining the type of TLV (primitive or constructed). If you create
 * an Unspecified TLV object with a value field containing a collection of TLVs, the set tag and generated length
 * determine the primitivity of the object.
 */
public class UnspecifiedTLV implements TLV {

    private final int tag;
    private final byte[] length;
    /**
     * Not final because addTLVToValue replaces the array.
     */
    private byte[] value;

    /**
     * Creates an Unspecified TLV with just a tag, this should result in that it is a primitive TLV, unless you
     * assign a value that contain several TLVs.
     *
     * @param tag the TLVs tag should be bigger than zero
     */
    public UnspecifiedTLV(int tag) {
        // tag is an int and is boxed here, so this check can never fail.
        Preconditions.checkForNull("Tag", tag);
        this.tag = tag;
        // This field is only shown by toString; getLength recomputes from the value.
        this.length = new byte[0];
        this.value = new byte[0];
    }

    /**
     * Creates an Unspecified TLV with a tag and a value.
     *
     * @param tag    the TLVs tag should be bigger than zero
     * @param value  the TLVs value to store in the value field
     */
    public UnspecifiedTLV(int tag, byte[] value) {
        Preconditions.checkForNull("Tag", tag);
        Preconditions.checkForNull("Value", value);
        this.tag = tag;
        this.length = BERUtils.getBERLengthFromData(value);
        this.value = value.clone();
    }

    public void addTLVToValue(TLV tlv) {
        // Appended TLVs become raw value bytes, and the length from getLength grows to match.
        this.value = Bytes.concatenate(value, tlv.toByteArray());
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public boolean isConstructed() {
        // Always false, even when the value holds nested TLVs under a constructed tag.
        return false;
    }

    @Override
    public byte[] getLength() {
        // Computed on each call so it stays in step with appended values.
        return BERUtils.getBERLengthFromData(value);
    }

    @Override
    public byte[] getValue() {
        return value.clone();
    }

    @Override
    public byte[] toByteArray() {
        return Bytes.concatenate(ByteUtils.toByteArray(tag), getLength(), getValue());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        TLV otherObj = (TLV) obj;
        if (tag != otherObj.getTag()) {
            return false;
        }
        if (!Arrays.equals(getLength(), otherObj.getLength())) {
            return false;
        }
        if (!Arrays.equals(value, otherObj.getValue())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(getLength());
        result = prime * result + tag;
        result = prime * result + Arrays.hashCode(value);
        return result;
    }

    @Override
    public String toString() {
        // lengthField shows the stored field, which can differ from getLength after an append.
        return "UnspecifiedTLV{" +
                "tag=" + HexStrings.toHexWord(tag) +
                ", length=" + value.length +
                ", lengthField=" + HexStrings.toHexString(length) +
                ", value=" + HexStrings.toHexString(value) +
                '}';
    }

}
