package com.cytador.data.internal;

import com.cytador.utilities.BitStrings;

import java.util.Arrays;

/**
 * An immutable run of bits, held least significant bit first. Two fields are equal when they have the same number of
 * bits and the same bit values, so a field can be used as a map key.
 *
 */
public final class BitField {

    private final boolean[] bits;

    /**
     * Creates a field from bit values given least significant bit first, as returned by
     * {@link BitStrings#fromBitString(String, boolean) BitStrings.fromBitString(s, true)}.
     *
     * @param bits the bit values, index 0 being the least significant bit.
     */
    public BitField(final boolean[] bits) {
        // Cloned so that later changes to the caller's array cannot alter this field or its hash
        // code.
        this.bits = bits.clone();
    }

    /**
     * Creates a field of <code>numberOfBits</code> bits holding the low-order bits of <code>value</code>. For example
     * value 5 in 4 bits gives 0101.
     *
     * @param value        the value of the bits.
     * @param numberOfBits the number of bits in the field.
     */
    public BitField(final int value, final int numberOfBits) {
        this.bits = new boolean[numberOfBits];
        for (int i = 0; i < numberOfBits; i++) {
            // Java takes int shift counts modulo 32, so with more than 32 bits, bit 32 would copy
            // bit 0 again.
            this.bits[i] = ((value >> i) & 1) == 1;
        }
    }

    /**
     * @return the bits as a string of '0' and '1', most significant bit first.
     */
    public String toBinaryString() {
        return BitStrings.toBitString(this.bits, true);
    }

    /**
     * @return the unsigned value of the bits.
     */
    public int toIntValue() {
        int value = 0;
        // Walks from the most significant bit, so 0101 gives 5; a 32-bit field with its top bit
        // set comes out negative.
        for (int i = this.bits.length - 1; i >= 0; i--) {
            value = (value << 1) | (this.bits[i] ? 1 : 0);
        }
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        // Length counts as well: 0101 and 00101 differ, though both give 5.
        return obj instanceof BitField && Arrays.equals(this.bits, ((BitField) obj).bits);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bits);
    }

    @Override
    public String toString() {
        return toBinaryString() + "b";
    }
}
