package com.cytador.specifications.data.iso7816;

import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StringUtils;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * <code>ConstructedBERTLV</code> is a <code>BasicBERTLV</code> sub-type which
 * can encapsulate arbitrary collections of <code>BasicBERTLV</code> instances.
 * This is achieved by encoding each of the <code>BasicBERTLV</code> instances
 * passed to the constructor into the value component of the
 * <code>ConstructedBERTLV</code> instance.
 */
public class ConstructedBERTLV extends BasicBERTLV {
    /**
     * The child TLVs in encoding order. The value bytes hold their concatenated encodings.
     */
    private final ImmutableList<BasicBERTLV> tlvs;

    ConstructedBERTLV(TLVTag tag, TLVLength length, byte[] value, List<? extends BasicBERTLV> tlvs) {
        super(tag, length, value);
        Preconditions.checkForNull("tlvs", tlvs);
        this.tlvs = ImmutableList.copyOf(tlvs);
    }

    /**
     * Creates a new <code>ConstructedBERTLV</code> based on the given tag and
     * <code>BasicBERTLV</code> child TLVs.
     *
     * @param tag   The tag
     * @param tlvs  The TLVs to encapsulate
     *
     * @throws NullPointerException     If <code>tlvs</code> is <code>null</code>
     * @throws IllegalArgumentException If {@link #isConstructed(TLVTag)}
     *                                  does <i>not</i> indicate the value of
     *                                  <code>tag</code> represents a
     *                                  constructed TLV.
     */
    public ConstructedBERTLV(int tag, List<? extends BasicBERTLV> tlvs) {
        // The value is built before the tag is checked, so a tag that is not constructed only
        // fails after encoding.
        this(encodeTag(tag),
             encodeLength(getCombinedLength(tlvs)),
             getCombinedValue(tlvs),
             tlvs);
        // Bit 6 of the first tag byte must be set for the tag to be a constructed tag.
        Preconditions.check(isConstructed(getTLVTag()),
                            "tag value does not represent a constructed TLV.");
    }

    /**
     * Returns the list of constructed <code>BasicBERTLV</code> TLVs.
     *
     * @return A list of encapsulated TLVs
     */
    public ImmutableList<BasicBERTLV> getTLVs() {
        return tlvs;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((tlvs == null) ? 0 : tlvs.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // super.equals has already compared the classes, so this check repeats it.
        if (getClass() != obj.getClass()) return false;
        final ConstructedBERTLV other = (ConstructedBERTLV) obj;
        if (tlvs == null) {
            if (other.tlvs != null) return false;
        } else if (!tlvs.equals(other.tlvs)) return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder("{");
        toStringBuilder.append(HexStrings.toHexString(getTagField()))
            .append("|").append(HexStrings.toHexString(getLengthField()));

        // The children are joined using their own toString, which nests the brace output.
        if (tlvs.size() > 0) {
            toStringBuilder.append("|")
                .append(StringUtils.join(tlvs, "|"));
        }

        toStringBuilder.append("}");
        return toStringBuilder.toString();
    }

    static boolean isConstructed(TLVTag tag) {
        // Index 6 here is the BER primitive/constructed flag, 0x20 in the first tag byte.
        return ByteUtils.isIndexedBitSet(tag.getTagField()[0], 6);
    }

    private static int getCombinedLength(List<? extends BasicBERTLV> tlvs) {
        Preconditions.checkForNull("tlvs", tlvs);

        int length = 0;
        for (BasicBERTLV tlv : tlvs) {
            // The int sum can overflow for very large children. encodeLength then rejects the
            // negative total.
            length += tlv.getTotalLength();
        }

        return length;
    }

    /**
     * The children are concatenated in list order, matching the order kept in tlvs.
     */
    private static byte[] getCombinedValue(List<? extends BasicBERTLV> tlvs) {
        ByteArrayBuilder builder = new ByteArrayBuilder();

        for (BasicBERTLV tlv : tlvs) {
            builder.add(tlv.toByteArray());
        }

        return builder.build();
    }
}
