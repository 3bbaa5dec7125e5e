/*
 * Checks how HexStrings parses and formats bytes in three text forms. The spaced form puts one
 * two-digit byte in each whitespace-separated word. The unspaced form is one run of digits. The
 * mixed form allows runs of even length separated by spaces. It also checks formatting back to
 * upper case, hex words padded to a byte count, and a prefix predicate that ByteArrayPredicates
 * builds from a spaced hex string. The tests share no state.
 */
package com.cytador.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HexStringsTest {

    @Test
    void hexPrefixPredicateMatchesParsedBytes() {
        // ByteArrayPredicates parses its prefix with fromHexString and tests with ByteUtils.startsWith.
        Predicate<byte[]> isUsim = ByteArrayPredicates.startsWith("a0 00 00 00 87");
        // Fourteen digits give seven bytes, and their first five equal the parsed prefix A0 00 00
        // 00 87.
        assertTrue(isUsim.matches(HexStrings.fromUnspacedHexString("A0000000871002")));
        // Four bytes are shorter than the five-byte prefix, so they cannot start with it.
        assertFalse(isUsim.matches(HexStrings.fromHexString("A0 00 00 00")));
    }

    @Test
    void spacedFormRoundTripsInUpperCase() {
        // Tabs, runs of spaces, and leading or trailing blanks all just separate bytes, and
        // lower-case digits are accepted.
        byte[] apdu = HexStrings.fromHexString(" 00 a4\t04  00 ");
        assertArrayEquals(new byte[] {0x00, (byte) 0xA4, 0x04, 0x00}, apdu);
        assertEquals("00 A4 04 00", HexStrings.toHexString(apdu));
        assertEquals("00A40400", HexStrings.toUnspacedHexString(apdu));
        // A blank string gives an empty array, not an exception.
        assertArrayEquals(new byte[0], HexStrings.fromHexString("   "));
    }

    @Test
    void spacedFormNeedsTwoDigitsPerByte() {
        // Each spaced word must be exactly two digits, so both "0" and "A000" fail, and so does a
        // non-hex digit.
        assertThrows(IllegalArgumentException.class, () -> HexStrings.fromHexString("A0 0"));
        assertThrows(IllegalArgumentException.class, () -> HexStrings.fromHexString("A000"));
        assertThrows(IllegalArgumentException.class, () -> HexStrings.fromHexString("A0 G0"));
    }

    @Test
    void unspacedAndMixedFormsRejectOddDigitsAndNonHex() {
        assertThrows(IllegalArgumentException.class, () -> HexStrings.fromUnspacedHexString("A00"));
        assertThrows(IllegalArgumentException.class, () -> HexStrings.fromUnspacedHexString("A0 0"));
        // Each group is split into byte pairs, so "9F70" gives 9F 70 and then C5 follows.
        assertArrayEquals(new byte[] {(byte) 0x9F, 0x70, (byte) 0xC5}, HexStrings.fromMixedFormatHexString("9F70 C5"));
        // The total of six digits is even, but the group "9F7" is odd, so the string is rejected.
        assertThrows(IllegalArgumentException.class, () -> HexStrings.fromMixedFormatHexString("9F7 0C5"));
        assertThrows(IllegalArgumentException.class, () -> HexStrings.fromMixedFormatHexString("9FZ0"));
    }

    @Test
    void hexWordsPadToByteCountAndReadBytesUnsigned() {
        // The byte count sets the digit count to twice its value, so 0x0A with two bytes gives
        // "000A".
        assertEquals("000A", HexStrings.toHexWord(0x0A, 2));
        assertEquals("6A82", HexStrings.toHexWord(0x6A82));
        // The byte is read unsigned, as 129 and not -127, so it prints as "81" or, padded to two
        // bytes, as "0081".
        assertEquals("81", HexStrings.toHexWord((byte) 0x81));
        assertEquals("0081", HexStrings.toHexWord((byte) 0x81, 2));
        assertEquals("9F", HexStrings.toHexString((byte) 0x9F));
    }
}
