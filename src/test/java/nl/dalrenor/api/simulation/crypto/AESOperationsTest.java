package nl.dalrenor.api.simulation.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class AESOperationsTest {

    private static final byte[] RFC4493_KEY = Hex.decode("2b7e151628aed2a6abf7158809cf4f3c");

    @Test
    void encryptAESECBMatchesFips197Vector() {
        byte[] key = Hex.decode("000102030405060708090a0b0c0d0e0f");
        byte[] plain = Hex.decode("00112233445566778899aabbccddeeff");
        assertArrayEquals(Hex.decode("69c4e0d86a7b0430d8cdb78070b4c55a"), AESOperations.encryptAESECB(plain, key));
    }

    @Test
    void calculateCMACMatchesRfc4493Examples() {
        assertArrayEquals(Hex.decode("bb1d6929e95937287fa37d129b756746"),
            AESOperations.calculateCMAC(new byte[0], RFC4493_KEY));
        assertArrayEquals(Hex.decode("070a16b46b4d4144f79bdd9dd04a287c"),
            AESOperations.calculateCMAC(Hex.decode("6bc1bee22e409f96e93d7e117393172a"), RFC4493_KEY));
        assertArrayEquals(Hex.decode("dfa66747de9ae63030ca32611497c827"),
            AESOperations.calculateCMAC(Hex.decode("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e5130c81c46a35ce411"),
                RFC4493_KEY));
    }

    @Test
    void cbcWithIcvMatchesSp80038aVectorBothWays() {
        byte[] icv = Hex.decode("000102030405060708090a0b0c0d0e0f");
        byte[] plain = Hex.decode("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");
        byte[] cipher = Hex.decode("7649abac8119b246cee98e9b12e9197d5086cb9b507219ee95db113a917678b2");
        assertArrayEquals(cipher, AESOperations.encryptAESCBC(plain, RFC4493_KEY, icv));
        assertArrayEquals(plain, AESOperations.decryptAESCBC(cipher, RFC4493_KEY, icv));
    }

    @Test
    void cbcWithoutIcvUsesZeroIv() {
        // GlobalPlatformCryptographicOperations.calculateAESCMAC relies on one zero-IV CBC block equalling ECB.
        byte[] block = Hex.decode("6bc1bee22e409f96e93d7e117393172a");
        byte[] encrypted = AESOperations.encryptAESCBC(block, RFC4493_KEY);
        assertArrayEquals(AESOperations.encryptAESECB(block, RFC4493_KEY), encrypted);
        assertArrayEquals(block, AESOperations.decryptAESCBC(encrypted, RFC4493_KEY));
    }

    @Test
    void rejectsPartialBlocksAndBadKeyLengths() {
        assertThrows(IllegalArgumentException.class, () -> AESOperations.encryptAESCBC(new byte[12], RFC4493_KEY));
        assertThrows(IllegalArgumentException.class, () -> AESOperations.decryptAESCBC(new byte[16], new byte[15]));
        assertThrows(IllegalArgumentException.class, () -> AESOperations.calculateCMAC(new byte[16], new byte[20]));
    }
}
