package com.cytador.asn1;

import com.cytador.data.ByteData;
import com.cytador.util.Bits;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Representation of an Type Identifier according to BER.
 * <p/>
 * Type identifiers in ASN.1 can vary in length, but only for tag numbers of 31 (0x1F) and higher.
 * For all tag numbers lower than 31 the single type identifier byte holds the tag number.
 * <p/>
 * From then on (>= 31) type identifiers are represented using the following rules:
 * <ul>
 *     <li>First byte: <br/>Indicated with the last 5 bits: 0b11111</li>
 *     <li>Each of the next bytes:<br/>The first bit indicates if there is another byte that belongs to the identifier.</li>
 *     <li>Create the tag number (N) by concatenating the 7 bits of all bytes in the identifier (leaving out the most significant bit)</li>
 * </ul>
 */
public final class ASN1TypeIdentifier implements ByteData {
    private byte[] tagBytes;
    private int tagNumber;

    /**
     * Constructs an ASN.1 Type Identifier using the supplied bytes.
     * <p/>
     * For non compliance to ASN.1 Type Identifiers see the class level documentation
     *
     * @param bytes the bytes that represent the Type identifier
     */
    public ASN1TypeIdentifier(final byte[] bytes) {
        // At least one byte is required, because the first byte holds the class, form and low tag
        // bits.
        Preconditions.checkLowerRange("bytes.length", bytes.length, 1);
        getTagNumber();

        int tempTagNumber;

        this.tagBytes = bytes.clone();
        final int lowBits = this.tagBytes[0] & 0x1F;
        // A lone byte with all five low bits set would announce following bytes that are not
        // there.
        if (tagBytes.length == 1) {
            if (lowBits == 0x1F) {
                throw new IllegalArgumentException("Unexpected type identifier format: " + Bytes.hexString(tagBytes));
            }
            tempTagNumber = lowBits;
        } else {
            // Multi-byte identifiers must mark the first byte with 0x1F.
            if (lowBits != 0x1f) { // Should be 0x1f since this indicates that we have to go and look at next bytes
                throw new IllegalArgumentException("Unexpected type identifier format: " + Bytes.hexString(tagBytes));
            }

            int tagNumber = 0;
            int shifts = 0;

            // Walks from the last byte backwards, so the last byte supplies the lowest 7 bits;
            // 0x9F 0x81 0x48 gives (1 << 7) | 0x48 = 200.
            for (int i = this.tagBytes.length - 1; i >= 1; i--) {
                final byte tagByte = this.tagBytes[i];
                final boolean isMSBSet = Bits.isBitSet(tagByte, 8);

                // The last byte must have bit 8 clear and every earlier following byte must have
                // it set; any other pattern is rejected.
                if ((i < this.tagBytes.length - 1 && !isMSBSet) || (i == this.tagBytes.length - 1 && isMSBSet)) { // ill-encoded type identifier
                    throw new IllegalArgumentException("Unexpected type identifier format: " + Bytes.hexString(tagBytes));
                }

                tagNumber = tagNumber | ((tagByte & 0x7F) << shifts);
                shifts += 7;
            }
            tempTagNumber = tagNumber;
        }
        tagNumber = tempTagNumber;
    }

    public ASN1TypeIdentifier(int tagNumber) {
        this(ByteUtils.intToBytes(tagNumber));
    }

    /**
     * Construct an ASN1TypeIdentifier from the supplied arguments.
     *
     * @param asn1Class the ASN1 class of the data object that is represented by this type identifier
     * @param constructed the constructed status of the data object that is represented by this type identifier
     * @param tagNumber the tag number of the data object that is represented by this type identifier
     */
    public ASN1TypeIdentifier(final ASN1Class asn1Class, final boolean constructed, final int tagNumber) {
        Preconditions.checkForNull("asn1Class", asn1Class);
        Preconditions.checkLowerRange("tagNumber", tagNumber, 0);

        int firstByte;
        switch (asn1Class) {
            case APPLICATION:
                firstByte = 0x40;
                break;
            case CONTEXT_SPECIFIC:
                firstByte = 0x80;
                break;
            case PRIVATE:
                firstByte = 0xC0;
                break;
            case UNIVERSAL:
            default:
                firstByte = 0x00;
                break;
        }
        if (constructed) {
            firstByte |= 0x20;
        }

        // Numbers below 31 fit in the low five bits of the first byte.
        if (tagNumber < 31) {
            firstByte |= tagNumber;
            this.tagBytes = new byte[] { Bytes.toByte(firstByte) };
        } else {
            firstByte |= 0x1F;

            final BigInteger bigInteger = BigInteger.valueOf(tagNumber);
            final int numberOfBits = bigInteger.bitLength();
            // Seven tag bits are stored per following byte: 200 has 8 bits, so it needs 2 bytes.
            final int numberOfAdditionalBytes = (int) Math.ceil(((double) numberOfBits) / 7d);
            final byte[] tagBytes = new byte[numberOfAdditionalBytes + 1];
            tagBytes[0] = Bytes.toByte(firstByte);

            int tagBits = tagNumber;
            // Fills from the end, lowest 7 bits last; for tag 200, context-specific and primitive,
            // this gives 0x9F 0x81 0x48.
            for (int i = tagBytes.length - 1; i >= 1; i--) {
                int value = 0;
                if (i != tagBytes.length - 1) { // all but the last byte have the continuation bit set
                    value = 0x80;
                }
                value |= tagBits & 0x7F;
                tagBytes[i] = Bytes.toByte(value);
                tagBits >>= 7;
            }
            this.tagBytes = tagBytes;
        }
        this.tagNumber = tagNumber;
    }

    /**
     * Returns the ASN1Class of the data object that this type identifier represents.
     *
     * @return the ASN1Class of the data object that this type identifier represents.
     */
    public ASN1Class getASN1Class() {
        // The top two bits of the first byte select the class; these masked values cover every
        // case.
        switch (tagBytes[0] & 0xC0) {
            case 0x00:
                return ASN1Class.UNIVERSAL;
            case 0x40:
                return ASN1Class.APPLICATION;
            case 0x80:
                return ASN1Class.CONTEXT_SPECIFIC;
            case 0xC0:
                return ASN1Class.PRIVATE;
            default:
                // This will never happen
                return null;
        }
    }

    /**
     * Returns the tag number of the data object that this type identifier represents,
     *
     * @return the tag number of the data object that this type identifier represents,
     */
    public int getTagNumber() {
        return this.tagNumber;
    }

    /**
     * Returns if the data object that this type identifier represents is a constructed or a primitive datatype.
     *
     * @return true if the data object that this type identifier represents is constructed
     */
    public boolean isConstructed() {
        // true iff bit 6 (0x20) of the first byte is set
        return Bits.isBitSet(tagBytes[0], 6);
    }

    @Override
    public byte[] toByteArray() {
        // Returns a copy so callers cannot change the bytes that equals and hashCode rely on.
        return this.tagBytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        final ASN1TypeIdentifier that = (ASN1TypeIdentifier) o;
        // Equality uses the encoded bytes only, so the same number with a different class or form
        // is not equal.
        return Arrays.equals(tagBytes, that.tagBytes);
    }

    @Override
    public int hashCode() {
        return this.tagBytes != null ? Arrays.hashCode(this.tagBytes) : 0;
    }
}
