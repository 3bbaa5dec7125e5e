package com.cytador.textcoding;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GSM7BitAlphabetUnpackedTest {

    /**
     * Unpacked means one code per byte, so "@£$Δà" comes out as five bytes; only extension-table
     * characters take two.
     */
    private final GSM7BitAlphabetUnpacked gsm = GSM7BitAlphabetUnpacked.getInstance();

    @Test
    void packedCodingUsesTheDefaultAlphabet() {
        // The example of TS 23.038: "hellohello" packs into 9 octets.
        GSM7BitAlphabetPacked packed = GSM7BitAlphabetPacked.getInstance();
        byte[] octets = packed.toByteArray("hellohello");
        assertArrayEquals(new byte[] {(byte) 0xE8, 0x32, (byte) 0x9B, (byte) 0xFD, 0x46, (byte) 0x97,
                (byte) 0xD9, (byte) 0xEC, 0x37}, octets);
        assertEquals("hellohello", packed.toString(octets));
    }

    @Test
    void nationalCharactersAndExtensionTable() {
        assertArrayEquals(new byte[] {0x00, 0x01, 0x02, 0x10, 0x7F}, gsm.toByteArray("@\u00A3$\u0394\u00E0"));
        // Each extension character costs two bytes: € is 1B 65 and '[' is 1B 3C, so three
        // characters give five bytes.
        assertArrayEquals(new byte[] {0x1B, 0x65, 0x1B, 0x3C, 0x41}, gsm.toByteArray("\u20AC[A"));
        assertEquals("[Hi]", gsm.toString(new byte[] {0x1B, 0x3C, 0x48, 0x69, 0x1B, 0x3E}));
        // A single byte decodes on its own, without wrapping it in an array.
        assertEquals("\u00DC", gsm.toString((byte) 0x5E));
    }

    @Test
    void unknownCodesAndCharacters() {
        // An escaped code outside the extension table shows its default character.
        assertEquals("A", gsm.toString(new byte[] {0x1B, 0x41}));
        // A character outside the alphabet becomes '?'.
        assertArrayEquals(new byte[] {0x41, 0x3F}, gsm.toByteArray("A\u4E2D"));
        // The alpha identifier has no leading coding byte.
        byte[] data = {0x41, 0x42};
        // For this alphabet both calls return the data with the same bytes.
        assertArrayEquals(data, gsm.addFirstByteIfRequired(data));
        assertArrayEquals(data, gsm.removeFirstByteIfRequired(data));
    }
}
