/*
 * Checks that Parser turns whitespace-separated words, written in a given base with an optional
 * prefix and suffix, into bytes or bits. Each word is converted on its own and the results are
 * joined in order. The word size, changed with setWordSize, left-pads each word's output but never
 * truncates it.
 */
package com.cytador.utilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ParserTest {

    @Test
    void hexKeepsLeadingZeroBytesAcrossWords() {
        // An APDU such as "00A4..." must keep its CLA byte 00.
        Parser parser = new Parser(16);
        // Words are converted separately, so "00A4" keeps its leading 00 byte, and a double space
        // still counts as a single separator.
        assertArrayEquals(new byte[] {0x00, (byte) 0xA4, 0x04, 0x00, 0x3F},
            parser.toByteArray("00A4 0400  3F"));
        // A lone digit still fills one whole byte.
        assertArrayEquals(new byte[] {0x0A}, parser.toByteArray("A"));
        assertArrayEquals(new byte[0], parser.toByteArray("  "));
    }

    @Test
    void decimalTakesFewestBytesThenPadsToWordSize() {
        Parser parser = new Parser(10);
        // 300 is 0x012C, so the fewest bytes that hold it are two.
        assertArrayEquals(new byte[] {0x01, 0x2C}, parser.toByteArray("300"));
        // Zero still takes one byte, not an empty array.
        assertArrayEquals(new byte[] {0x00}, parser.toByteArray("0"));
        parser.setWordSize(3);
        // Word size 3 pads 01 2C on the left with one 00.
        assertArrayEquals(new byte[] {0x00, 0x01, 0x2C}, parser.toByteArray("300"));
        // Never truncated: a value too big for the word size comes back longer.
        parser.setWordSize(1);
        // The word size is a minimum, so two bytes come back for a one-byte word size.
        assertArrayEquals(new byte[] {0x01, 0x2C}, parser.toByteArray("300"));
    }

    @Test
    void prefixAndSuffixAreOptionalPerWord() {
        Parser parser = new Parser(2, "", "b");
        // The suffix "b" is stripped when present: 00000101 in base 2 is 5, and a bare "1" is also
        // accepted.
        assertArrayEquals(new byte[] {0x05, 0x01}, parser.toByteArray("00000101b 1"));
        Parser octal = new Parser(8, "0", "");
        // The prefix "0" is removed from octal 0377, which is 255.
        assertArrayEquals(new byte[] {(byte) 0xFF, 0x00}, octal.toByteArray("0377 0"));
    }

    @Test
    void bitsAreMostSignificantFirstAndPaddedToWordSize() {
        Parser parser = new Parser(16, "0x", "");
        // 5 is binary 101, given most significant bit first with no leading zeros while no word
        // size is set.
        assertArrayEquals(new boolean[] {true, false, true}, parser.toBooleanArray("0x5"));
        parser.setWordSize(1);
        // With word size 1 each word yields exactly one bit.
        assertArrayEquals(new boolean[] {true, false, true}, parser.toBooleanArray("0x1 0x0 0x1"));
        parser.setWordSize(4);
        // A word without the prefix is still parsed, and word size 4 pads 101 to 0101.
        assertArrayEquals(new boolean[] {false, true, false, true}, parser.toBooleanArray("5"));
    }

    @Test
    void textThatIsNotANumberInTheBaseIsRejected() {
        // 'G' is not a hex digit, a sign is not accepted, and one bad word fails the whole string.
        assertThrows(NumberFormatException.class, () -> new Parser(16).toByteArray("3F0G"));
        assertThrows(NumberFormatException.class, () -> new Parser(10).toByteArray("-1"));
        assertThrows(NumberFormatException.class, () -> new Parser(10).toBooleanArray("1 x"));
    }
}
