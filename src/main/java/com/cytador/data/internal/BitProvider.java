package com.cytador.data.internal;

import com.cytador.util.ByteProvider;

/**
 * A forward-only cursor over the bits of a {@link ByteProvider}. Bytes are taken from the byte provider only when
 * their first bit is needed. Within a byte the bits are consumed from b1 (the least significant bit) up to b8, so
 * consuming 3 bits of 0x05 gives 101 and consuming 8 bits gives the byte value itself.
 *
 */
public class BitProvider {

    private final ByteProvider byteProvider;

    /**
     * The byte the next bit comes from, as an unsigned value.
     */
    private int currentByte = 0;

    /**
     * The number of bits of currentByte not consumed yet.
     */
    private int bitsLeftInCurrentByte = 0;

    public BitProvider(final ByteProvider byteProvider) {
        this.byteProvider = byteProvider;
    }

    /**
     * @return the number of bits that can still be consumed.
     */
    public int availableBitCount() {
        // Each unread byte still holds 8 bits. After 3 bits of the first of 4 bytes this gives 5 +
        // 3 * 8 = 29.
        return this.bitsLeftInCurrentByte + this.byteProvider.availableByteCount() * 8;
    }

    /**
     * Consumes the next bit.
     *
     * @return true if the bit is 1.
     */
    public boolean consumeBit() {
        // A new byte is read only when the current one is used up, so no byte is taken before its
        // first bit is needed.
        if (this.bitsLeftInCurrentByte == 0) {
            this.currentByte = this.byteProvider.consumeByteAsInt();
            this.bitsLeftInCurrentByte = 8;
        }
        // Position 0 is b1. With 8 bits left the bit at 0 is read, and with 1 left the bit at 7.
        final int position = 8 - this.bitsLeftInCurrentByte;
        this.bitsLeftInCurrentByte--;
        return ((this.currentByte >> position) & 1) == 1;
    }

    /**
     * Consumes the next <code>numberOfBits</code> bits. The first bit consumed is the least significant bit of the
     * result, so a field running on into the next byte takes its higher-order bits from that byte.
     *
     * @param numberOfBits the number of bits to consume.
     * @return the consumed bits.
     */
    public BitField consumeBits(final int numberOfBits) {
        // Zero bits gives an empty field without reading from the byte provider.
        final boolean[] bits = new boolean[numberOfBits];
        for (int i = 0; i < numberOfBits; i++) {
            bits[i] = consumeBit();
        }
        return new BitField(bits);
    }
}
