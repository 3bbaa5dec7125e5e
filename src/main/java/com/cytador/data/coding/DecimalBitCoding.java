package com.cytador.data.coding;

import com.cytador.data.internal.BitField;
import com.cytador.data.internal.BitProvider;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.TemplateException;

import java.math.BigInteger;

/**
 * Returns the decimal representation of the bits.
 *
 */
public class DecimalBitCoding implements BitCoding {

    // -1 means that all of the remaining bits are used
    private final int numberOfBitsToUse;
    private boolean showSuffix = true;

    /**
     * Creates an instance of this class that uses all bits from the {@link BitProvider} to provide a decimal
     * translation.
     */
    public DecimalBitCoding() {
        this.numberOfBitsToUse = -1;
    }

    /**
     * Creates an instance of this class that uses specified number of bits from the {@link BitProvider} to provide a
     * decimal translation.
     *
     * @param numberOfBitsToUse must be greater than {@code 0}.
     */
    public DecimalBitCoding(final int numberOfBitsToUse) {
        // Zero is refused, so -1 can only come from the no-argument constructor.
        Preconditions.checkLowerRange("numberOfBitsToUse", numberOfBitsToUse, 1);

        this.numberOfBitsToUse = numberOfBitsToUse;
    }

    /**
     * Allows manipulation of whether the result of {@link DecimalBitCoding#translate(BitProvider) translate} uses a
     * trailing 'd'.
     *
     * @param showSuffix whether the translation contains a trailing 'd'.
     * @return the coding object.
     */
    public DecimalBitCoding showSuffix(final boolean showSuffix) {
        this.showSuffix = showSuffix;

        return this;
    }

    @Override
    public String translate(final BitProvider bitProvider) throws TemplateException {
        final int bitCount;

        if (this.numberOfBitsToUse == -1) {
            // Unlike the byte codings, an empty provider is an error here rather than an empty
            // result.
            if (bitProvider.availableBitCount() < 1) {
                throw new TemplateException("Insufficient bits available for this coding");
            }
            bitCount = bitProvider.availableBitCount();
        } else {
            CodingUtils.checkRequiredBitsAvailable(this.numberOfBitsToUse, bitProvider.availableBitCount());
            bitCount = this.numberOfBitsToUse;
        }

        // The value is rendered as an unsigned integer of any width. For example, bits 1010 give "10d".
        // The first bit consumed is the least significant, so each later chunk goes above the last.
        BigInteger value = BigInteger.ZERO;
        for (int consumed = 0; consumed < bitCount; ) {
            final int chunk = Math.min(bitCount - consumed, Integer.SIZE);
            final BitField bits = bitProvider.consumeBits(chunk);
            value = value.or(BigInteger.valueOf(bits.toIntValue() & 0xFFFFFFFFL).shiftLeft(consumed));
            consumed += chunk;
        }
        String text = value.toString();
        if (this.showSuffix) {
            text += "d";
        }

        return text;
    }

    /**
     * Reads bytes, not bits: numberOfBitsToUse is used as a byte count here, and the bytes are
     * read as a big integer with no suffix.
     */
    public String getTranslation(final ByteProvider byteProvider) throws LocalisedErrorException {
        final byte[] value;

        if (this.numberOfBitsToUse == -1) {
            if (byteProvider.availableByteCount() < 1) {
                throw new LocalisedErrorException("Insufficient bytes available for this coding");
            }

            value = byteProvider.consumeRemainingBytes();
        } else {
            if (byteProvider.availableByteCount() < this.numberOfBitsToUse) {
                throw new LocalisedErrorException("Insufficient bytes available for this coding");
            }

            value = new byte[this.numberOfBitsToUse];

            for (int i = 0; i < this.numberOfBitsToUse; i++) {
                value[i] = byteProvider.consumeByte();
            }
        }

        return ByteUtils.toBigInteger(value).toString();
    }

}
