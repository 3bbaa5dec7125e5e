/*
 * Checks that BitProvider hands out the bits of a ByteProvider's bytes starting at b1 of each byte
 * and running on into the next byte, and that the bit codings consume their fields from it in
 * order. Fields are built with the first bit read as least significant, and their binary strings
 * print the most significant bit first.
 */
package com.cytador.data.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cytador.data.coding.BitEnumCoding;
import com.cytador.data.coding.DecimalBitCoding;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.TemplateException;

import org.junit.jupiter.api.Test;

class BitProviderTest {

    @Test
    void bitCodingsReadFieldsFromBitOneUpwards() throws TemplateException {
        // 0x35 = 0011 0101: the low nibble is read first.
        BitProvider bits = new BitProvider(new ByteProvider(new byte[] {0x35}));
        // The first four bits read are the low nibble 0101, so the 4-bit key "0101" (value 5) is
        // found.
        assertEquals("five", new BitEnumCoding(4).put("0101", "five").translate(bits));
        // What remains is the high nibble 0011, which is 3 and is printed in decimal with a
        // trailing "d".
        assertEquals("3d", new DecimalBitCoding(4).translate(bits));
        // Two 4-bit fields have used up all eight bits of the single byte.
        assertEquals(0, bits.availableBitCount());
    }

    @Test
    void unmappedValueReachesDefaultCodingUnchanged() throws TemplateException {
        // The default coding reads the value again from a provider rebuilt from it.
        BitEnumCoding coding = new BitEnumCoding(4, new DecimalBitCoding(4)).put(1, "one");
        assertEquals("9d", coding.translate(new BitProvider(new ByteProvider(new byte[] {0x09}))));
        assertEquals("one", coding.translate(new BitProvider(new ByteProvider(new byte[] {0x01}))));
    }

    @Test
    void fieldsRunOnIntoTheNextByte() {
        // 0xA5 = 1010 0101
        BitProvider bits = new BitProvider(new ByteProvider(new byte[] {(byte) 0xA5, 0x01}));
        // b1..b3 of 0xA5 are 1, 0, 1, which as a field with b1 least significant gives 5.
        assertEquals(5, bits.consumeBits(3).toIntValue());
        // b4 of 0xA5 is 0.
        assertFalse(bits.consumeBit());
        // Sixteen bits minus the four consumed leaves 12.
        assertEquals(12, bits.availableBitCount());
        // b5..b8 of 0xA5 (0,1,0,1) then b1, b2 of 0x01 (1,0), first bit least significant
        BitField field = bits.consumeBits(6);
        assertEquals("011010", field.toBinaryString());
        // 011010 is 16 + 8 + 2 = 26.
        assertEquals(26, field.toIntValue());
        // A BitField equals another built from the same value and the same bit count.
        assertEquals(new BitField(26, 6), field);
    }

    @Test
    void decimalCodingReadsMoreThan32Bits() throws TemplateException {
        // 40 bits, first byte least significant: 1 + 2^32
        BitProvider bits = new BitProvider(new ByteProvider(new byte[] {1, 0, 0, 0, 1}));
        // The no-argument coding reads all 40 bits here: the first byte gives 1 and b1 of the
        // fifth byte is bit 33, worth 2^32 = 4294967296, so the sum only fits because the value is
        // not held in 32 bits.
        assertEquals("4294967297d", new DecimalBitCoding().translate(bits));
    }
}
