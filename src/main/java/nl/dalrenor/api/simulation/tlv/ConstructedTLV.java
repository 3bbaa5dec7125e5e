/*
 * Models a constructed BER-TLV whose value field is an ordered list of child TLVs. Both
 * constructors reject any tag that InternalTLVUtils does not flag as constructed. The length and
 * value bytes are never stored: each call to getLength, getValue or toByteArray rebuilds them from
 * the current children, so children added later through addTLVToValue or through the list from
 * getTLVs show up in the next encoding.
 */
package nl.dalrenor.api.simulation.tlv;

import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.iso7816.dataobject.InternalTLVUtils;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * ITU-T X.690 or ISO 8825 Constructed TLV class.
 * This represents and constructed TLV, with a tag, length and a value field containing a collection of TLVs.
 */
public class ConstructedTLV implements TLV {

    private final List<TLV> tlvs;
    private final int tag;

    /**
     * Called with only a tag, as TLVUtils does, the varargs array is empty and the list starts
     * empty; children are encoded in the order given.
     */
    public ConstructedTLV(final int tag, TLV... tlvs) {
        Preconditions.checkForNull("tag", tag);
        Preconditions.check(InternalTLVUtils.isConstructedTLV(tag),
                "Tag '0x" + HexStrings.toHexWord(tag) + "' indicates that this is not a constructed TLV");
        this.tag = tag;
        this.tlvs = new ArrayList<TLV>();
        Collections.addAll(this.tlvs, tlvs);
    }

    public ConstructedTLV(final int tag, Collection<? extends TLV> tlvs) {
        Preconditions.checkForNull("tag", tag);
        Preconditions.check(InternalTLVUtils.isConstructedTLV(tag),
                "Tag '0x" + HexStrings.toHexWord(tag) + "' indicates that this is not a constructed TLV");
        this.tag = tag;
        // The collection is copied, so later changes to the caller's collection do not reach this
        // TLV, though the child objects are shared.
        this.tlvs = new ArrayList<TLV>(tlvs);
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public byte[] getLength() {
        // The value is rebuilt here, so the length always matches the current children.
        return BERUtils.getBERLengthFromData(getValue());
    }

    @Override
    public byte[] getValue() {
        byte[] valueField = new byte[0];
        // Each child adds its whole tag, length and value encoding; children of 3 and 4 encoded
        // bytes give a 7-byte value.
        for (TLV tlv : tlvs) {
            valueField = Bytes.concatenate(valueField, tlv.toByteArray());
        }
        return valueField;
    }

    @Override
    public byte[] toByteArray() {
        return Bytes.concatenate(ByteUtils.toByteArray(tag), getLength(), getValue());
    }

    public void addTLVToValue(TLV tlv) {
        Preconditions.checkForNull("TLV", tlv);
        tlvs.add(tlv);
    }

    public List<TLV> getTLVs() {
        // This is the internal list itself, so changes made through it alter later encodings.
        return tlvs;
    }

    /**
     * Only direct children are searched; with no match the result is an empty list.
     */
    public List<TLV> getTLV(int tag) {
        List<TLV> matchingTLVs = new ArrayList<TLV>();
        for (TLV tlv : tlvs) {
            if (tlv.getTag() == tag) {
                matchingTLVs.add(tlv);
            }
        }
        return matchingTLVs;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ConstructedTLV that = (ConstructedTLV) o;

        if (tag != that.tag) {
            return false;
        }
        if (!tlvs.equals(that.tlvs)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = tlvs.hashCode();
        result = 31 * result + tag;
        return result;
    }

    @Override
    public String toString() {
        return "ConstructedTLV{" +
                "tag=" + HexStrings.toHexWord(tag) +
                ", length=" + getValue().length +
                ", tlvs=" + tlvs +
                '}';
    }

}
