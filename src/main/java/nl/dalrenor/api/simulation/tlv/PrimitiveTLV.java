package nl.dalrenor.api.simulation.tlv;

import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.iso7816.dataobject.InternalTLVUtils;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * ITU-T X.690 or ISO 8825 TLV class.
 * This represents and primitive TLV, in its most basic sense. The object contains the following items:
 * <ul>
 * <li>Tag: The tag of the TLV, which can be any integer value, apart from the 0 value that usually represent an
 * empty spot left by an erased TLV or unused memory</li>
 * <li>Length: The value indicating the number of data bytes present in the value field.</li>
 * <li>Value: The actual content to be transmitted.</li>
 * </ul>
 */
public class PrimitiveTLV implements TLV {

    private final int tag;
    private final byte[] length;
    private final byte[] value;

    /**
     * Creates a Primitive TLV with just a tag.
     *
     * @param tag the TLVs tag should be bigger than zero
     */
    public PrimitiveTLV(int tag) {
        Preconditions.checkForNull("Tag", tag);
        // Only this constructor checks the tag; the tag-and-value constructor accepts a
        // constructed tag too.
        Preconditions.check(!InternalTLVUtils.isConstructedTLV(tag),
                "Tag '0x" + HexStrings.toHexWord(tag) + "' indicates that this is a constructed TLV");
        this.tag = tag;
        this.length = BERUtils.getBERLengthFromData(new byte[0]);
        this.value = new byte[0];
    }

    /**
     * Creates a Primitive TLV with just a tag and a value.
     *
     * @param tag    the TLVs tag should be bigger than zero
     * @param value  the TLVs value to store in the value field
     */
    public PrimitiveTLV(int tag, byte[] value) {
        Preconditions.checkForNull("Tag", tag);
        Preconditions.checkForNull("Value", value);
        this.tag = tag;
        // The length field is worked out once from the value, e.g. 200 value bytes gives 81 C8.
        this.length = BERUtils.getBERLengthFromData(value);
        this.value = value.clone();
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public byte[] getLength() {
        // Copies are returned so callers cannot alter this immutable instance.
        return length.clone();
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
        // Comparing through getters keeps equals symmetric with the copies other TLVs return.
        TLV otherObj = (TLV) obj;
        if (tag != otherObj.getTag()) {
            return false;
        }
        if (!Arrays.equals(length, otherObj.getLength())) {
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
        result = prime * result + ((length == null) ? 0 : Arrays.hashCode(length));
        result = prime * result + tag;
        result = prime * result + Arrays.hashCode(value);
        return result;
    }

    @Override
    public String toString() {
        return "PrimitiveTLV{" +
                "tag=" + HexStrings.toHexWord(tag) +
                ", length=" + value.length +
                ", lengthField=" + HexStrings.toHexString(length) +
                ", value=" + HexStrings.toHexString(value) +
                '}';
    }

}
