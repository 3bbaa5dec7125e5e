/*
 * Checks WildCardBinary patterns, written as strings of 0, 1 and x where only the 0 and 1
 * positions are compared. It also checks their use as keys in ByteEnumCoding next to exact values.
 */
package com.cytador.data.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.data.coding.ByteEnumCoding;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.TemplateException;

import org.junit.jupiter.api.Test;

class WildCardBinaryTest {

    @Test
    void byteEnumCodingTranslatesThroughWildCards() throws TemplateException {
        // Explicit values are looked up before wild cards.
        ByteEnumCoding coding = new ByteEnumCoding(1)
                .put(0x44, "explicit")
                .put(new WildCardBinary("01xx01xx"), "8 bit data");
        // 0x77 is 0111 0111: the fixed 01 at the top and the fixed 01 in the low nibble both match
        // 01xx01xx.
        assertEquals("8 bit data", coding.translate(new ByteProvider(new byte[] {0x77})));
        // 0x44 is 0100 0100 and would match the pattern too, but the exact entry wins.
        assertEquals("explicit", coding.translate(new ByteProvider(new byte[] {0x44})));
        // 0x43 is 0100 0011, whose low nibble starts 00 instead of 01, and with no exact entry the
        // translation throws.
        assertThrows(TemplateException.class, () -> coding.translate(new ByteProvider(new byte[] {0x43})));
    }

    @Test
    void onlyFixedBitsAreCompared() {
        WildCardBinary kic = new WildCardBinary("xxxx0101");
        // Only the low nibble is fixed: 0xF5 ends in 0101, 0x07 ends in 0111.
        assertTrue(kic.matches(new byte[] {(byte) 0xF5}));
        assertFalse(kic.matches(new byte[] {0x07}));
    }

    @Test
    void valueMustHaveThePatternsByteCount() {
        WildCardBinary twelveBits = new WildCardBinary("1xxx0000xxxx");
        assertEquals(12, twelveBits.getNumberOfBits());
        // The 12 pattern bits line up with the low 12 bits of the two bytes: 0x08 0x0F is 0000
        // 1000 0000 1111, giving 1000, 0000, 1111 against 1xxx, 0000, xxxx.
        assertTrue(twelveBits.matches(new byte[] {0x08, 0x0F}));
        // 0x1F puts 0001 where the pattern needs 0000.
        assertFalse(twelveBits.matches(new byte[] {0x08, 0x1F}));
        // A one-byte pattern never matches a two-byte value, even when every bit is a wild card.
        assertFalse(new WildCardBinary("xxxxxxxx").matches(new byte[] {0x00, 0x00}));
        // Any character other than 0, 1 or x is refused when the pattern is built.
        assertThrows(NumberFormatException.class, () -> new WildCardBinary("01y10000"));
    }
}
