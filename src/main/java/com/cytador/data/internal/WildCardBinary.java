package com.cytador.data.internal;

import com.cytador.utilities.Predicate;

/**
 * A binary pattern in which some bits are left open, written most significant bit first with '0', '1' and 'x' (or
 * 'X') for a bit that may have either value. For example "01xx01xx" matches every byte of the form 01..01..,
 * such as 0x44 and 0x77.
 * <p>
 * A value matches when it has as many bytes as the pattern needs (its bit count divided by 8, rounded up) and every
 * fixed bit of the pattern equals the bit in the same place. The pattern is aligned with the last bit of the value,
 * so the bits of a pattern that is not a whole number of bytes long are the low-order bits of the value.
 *
 */
public class WildCardBinary implements Predicate<byte[]> {

    private final String pattern;

    /**
     * @param pattern the characters '0', '1', 'x' and 'X', most significant bit first.
     * @throws NumberFormatException if the pattern holds any other character, as {@link com.cytador.utilities.BitStrings} does.
     */
    public WildCardBinary(final String pattern) {
        // Every character is checked here, so matches only has to handle the four allowed ones. An
        // empty pattern passes and then matches only an empty array.
        for (final char c : pattern.toCharArray()) {
            if (c != '0' && c != '1' && c != 'x' && c != 'X') {
                throw new NumberFormatException("Wild card binary contains illegal character: '" + c + "'");
            }
        }
        this.pattern = pattern;
    }

    /**
     * @return the number of bits in the pattern, fixed and open.
     */
    public int getNumberOfBits() {
        return this.pattern.length();
    }

    /**
     * @param value the bytes to test.
     * @return true if <code>value</code> has the length of the pattern and all its fixed bits.
     */
    @Override
    public boolean matches(final byte[] value) {
        // The bit count is rounded up to whole bytes: 8 bits need 1 byte, and 9 or 12 bits need 2.
        // A value with any other number of bytes never matches.
        if (value.length != (this.pattern.length() + 7) / 8) {
            return false;
        }
        for (int bit = 0; bit < this.pattern.length(); bit++) {
            // bit 0 is the least significant bit of the last byte, matched by the last character
            final char expected = this.pattern.charAt(this.pattern.length() - 1 - bit);
            if (expected == 'x' || expected == 'X') {
                continue;
            }
            // bit / 8 counts bytes back from the last, and bit % 8 is the place within that byte,
            // so bit 9 is bit 1 of the second-last byte. Bits of the first byte above the
            // pattern's length are never tested: "1xxxxxxxx" checks only the lowest bit of the
            // first byte.
            final boolean set = ((value[value.length - 1 - bit / 8] >> (bit % 8)) & 1) == 1;
            if (set != (expected == '1')) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return this.pattern;
    }
}
