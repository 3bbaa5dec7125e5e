/*
 * Checks that AESOperations rejects input before any ciphering: CBC data that is not a whole
 * number of 16-byte blocks, a 15-byte key, and a 20-byte CMAC key all give
 * IllegalArgumentException.
 */
package nl.dalrenor.api.simulation.crypto;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class AESOperationsTest {

    /**
     * The RFC 4493 example key is a valid 16-byte AES key, so the first call can fail only on its
     * 12-byte data.
     */
    private static final byte[] RFC4493_KEY = Hex.decode("2b7e151628aed2a6abf7158809cf4f3c");

    @Test
    void rejectsPartialBlocksAndBadKeyLengths() {
        assertThrows(IllegalArgumentException.class, () -> AESOperations.encryptAESCBC(new byte[12], RFC4493_KEY));
        assertThrows(IllegalArgumentException.class, () -> AESOperations.decryptAESCBC(new byte[16], new byte[15]));
        assertThrows(IllegalArgumentException.class, () -> AESOperations.calculateCMAC(new byte[16], new byte[20]));
    }
}
