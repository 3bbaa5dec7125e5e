package nl.dalrenor.api.simulation.tlv;

import aspects.structure.tlv.BER_TLVLength;

import com.cytador.data.ByteData;
import com.cytador.iso7816.dataobject.BERTLVLengthUtils;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * A BERLength is a representation of a BER-TLV length. A BER-TLV length is defined by
 * X.690 International Standard. See {@link com.cytador.iso7816.dataobject.BERTLVLengthUtils} for information
 * on how a BER-TLV length is encoded.
 * Instances of this class are immutable.
 */
public final class BERLength implements ByteData {
    private final byte[] bytes;
    private final int encodedLength;

    /**
     * Creates a BERLength from the specified length
     *
     * @param encodedLength encoded BER-TLV length
     */
    public BERLength (final int encodedLength) {
        // Only lengths that fit in at most three length bytes are accepted, so the encoding is one
        // to four bytes, e.g. 0x100 encodes as 82 01 00.
        Preconditions.checkRange("encodedLength", encodedLength, 0, 0x00FFFFFF);
        this.encodedLength = encodedLength;
        BER_TLVLength length = new BER_TLVLength();
        length.setEncodedLength(encodedLength);
        this.bytes = length.toByteArray();
    }

    /**
     * Creates a BERLength from the specified bytes
     *
     * @param bytes bytes
     */
    public BERLength (final byte[] bytes) {
        // Up to four bytes covers the single-byte form and the 0x81 to 0x83 forms with one to
        // three following bytes.
        Preconditions.checkRange("bytes.length", bytes.length, 0, 4);
        // Cloned so that later changes to the caller's array cannot alter this instance.
        this.bytes = bytes.clone();
        this.encodedLength = new BER_TLVLength(bytes).getEncodedLength();
    }

    /**
     * Extracts a BERLength from the specified byte provider starting at the current byte. A single byte length
     * (0x00 to 0x7F) or a length with one to three following bytes is accepted. If no valid length is available,
     * the provider is reset and null is returned.
     *
     * @param byteProvider byteProvider
     * @return BERLength or null if invalid length specified
     */
    public static BERLength extractLength(ByteProvider byteProvider) {
        if (byteProvider.availableByteCount() == 0) {
            return null;
        }

        // The mark lets a rejected length be undone by reset, leaving the provider where it
        // started.
        byteProvider.mark();

        int firstByte = ByteUtils.toInt(byteProvider.peek());

        // Values 0x00 to 0x7F are the length itself, e.g. 0x25 means 37 value bytes.
        if (firstByte <= 0x7F) {
            // valid single byte length
            return new BERLength(byteProvider.consumeByteAsInt());
        } else {
            // check the options to see if enough data is available
            int followingByteCount = firstByte & 0x7F;
            // A first byte of 0x80 (zero following bytes) or one with more than three following
            // bytes is rejected.
            if (followingByteCount > 0 && followingByteCount <= 3) {
                // The first byte plus its following bytes must all be available, e.g. 0x82 needs
                // three bytes in total.
                if (byteProvider.availableByteCount() >= 1 + followingByteCount) {
                    return new BERLength(byteProvider.consumeByte(1 + followingByteCount));
                }
            }
        }
        byteProvider.reset();
        return null;
    }

    /**
     * Extracts a BER-TLV length from the specified bytes at the specified offset.
     * If a length cannot be found, null is returned.
     *
     * @param bytes bytes containing a length
     * @param offset offset into bytes where the length should start
     * @return BERLength
     * @throws NullPointerException     if bytes is null
     * @throws IllegalArgumentException if offset is invalid for the specified array
     */
    public static BERLength extractLength(final byte[] bytes, final int offset) {
        // An empty array always fails this check because the upper bound becomes -1.
        Preconditions.checkRange("offset", offset, 0, bytes.length - 1);

        byte[] dataToParse;
        if (offset == 0) {
            dataToParse = bytes;
        } else {
            // The tail starts at offset, e.g. offset 2 in a 5-byte array keeps the last 3 bytes.
            dataToParse = Bytes.tail(bytes, bytes.length - offset);
        }

        byte[] lengthBytes = BERTLVLengthUtils.extract(dataToParse);
        if (lengthBytes != null) {
            return new BERLength(lengthBytes);
        } else {
            return null;
        }
    }

    @Override
    public byte[] toByteArray() {
        // A copy is returned so callers cannot alter the stored encoding.
        return bytes.clone();
    }

    /**
     * Gets the encoded length encoded by this instance.
     * <p/>
     * The encoded length is the value that this BER-TLV length encodes (i.e. the value field size)
     *
     * @return encoded BER-TLV length
     */
    public int getEncodedLength() {
        return encodedLength;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BERLength berLength = (BERLength) o;

        // Both the value and the exact bytes must match, so two encodings of the same length are
        // not equal.
        if (encodedLength != berLength.encodedLength) {
            return false;
        }
        if (!Arrays.equals(bytes, berLength.bytes)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = bytes != null ? Arrays.hashCode(bytes) : 0;
        result = 31 * result + encodedLength;
        return result;
    }
}
