/*
 * Checks DefaultSCP80Security against JCE ciphers, java.util.zip.CRC32 and published check values:
 * ciphering and deciphering, padding counts, cryptographic checksums and redundancy checks, each
 * selected by a KIc or KID byte. assertCipher builds a fresh instance with one key for both roles,
 * and jce supplies the reference output.
 */
package aspects.applications.threeg.scp80;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

/** The default SCP80 (TS 102 225) security operations, checked against JCE and known values. */
class DefaultSCP80SecurityTest {

    private static final byte[] TAR = fromHexString("B0 00 10");
    private static final byte[] DATA = fromHexString("00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F");
    private static final byte[] KEY16 = fromHexString("2B 7E 15 16 28 AE D2 A6 AB F7 15 88 09 CF 4F 3C");

    @Test
    void ciphersMatchJceWithZeroIv() throws Exception {
        byte[] des = Arrays.copyOf(KEY16, 8);
        byte[] kIc3Des = Arrays.copyOf(KEY16, 24);
        // JCE needs 24 bytes for DESede, so two-key 3DES is spread as K1 K2 K1.
        System.arraycopy(KEY16, 0, kIc3Des, 16, 8);   // two-key 3DES: K1 K2 K1
        // KIc 0x11 matches DES-CBC, 0x1D DES-ECB, 0x15 two-key 3DES-CBC and 0x12 AES-CBC, each
        // with a zero IV.
        assertCipher(new KIc(0x11), des, "DES/CBC/NoPadding", "DES", des);
        assertCipher(new KIc(0x1D), des, "DES/ECB/NoPadding", "DES", des);
        assertCipher(new KIc(0x15), KEY16, "DESede/CBC/NoPadding", "DESede", kIc3Des);
        assertCipher(new KIc(0x12), KEY16, "AES/CBC/NoPadding", "AES", KEY16);

        DefaultSCP80Security security = new DefaultSCP80Security(des, des);
        // KIc 0x10 uses the implicit algorithm, which throws until one is set; after setting
        // DES_IN_CBC it gives the same output as 0x11.
        assertThrows(IllegalStateException.class, () -> security.cipherData(DATA, TAR, new KIc(0x10)));
        security.setImplicitCipherAlgorithm(SecurityAlgorithm.DES_IN_CBC);
        assertArrayEquals(security.cipherData(DATA, TAR, new KIc(0x11)), security.cipherData(DATA, TAR, new KIc(0x10)));

        SPI ciphered = new SPI(0x0600);
        // Padding fills to the cipher block: 13 bytes with 3DES need 3 to reach 16, 16 need none,
        // and 20 with AES need 12 to reach 32; without ciphering in the SPI the count is 0.
        assertEquals(3, security.getPaddingCounter(13, ciphered, new KIc(0x15)));
        assertEquals(0, security.getPaddingCounter(16, ciphered, new KIc(0x15)));
        assertEquals(12, security.getPaddingCounter(20, ciphered, new KIc(0x12)));
        assertEquals(0, security.getPaddingCounter(13, new SPI(0x0200), new KIc(0x15)));
    }

    @Test
    void paddingOfAKnownImplicitlyKIcFollowsTheImplicitCipherAlgorithm() {
        DefaultSCP80Security security = new DefaultSCP80Security(KEY16, KEY16);
        security.setImplicitCipherAlgorithm(SecurityAlgorithm.AES_IN_CBC);
        // With AES as the implicit algorithm, KIc 0x10 pads to 16-byte blocks, so 20 bytes again
        // need 12.
        assertEquals(12, security.getPaddingCounter(20, new SPI(0x0600), new KIc(0x10)));
    }

    @Test
    void checksumsAndRedundancyChecks() throws Exception {
        DefaultSCP80Security security = new DefaultSCP80Security(KEY16, KEY16);
        // Triple DES CC: last 8 bytes of 3DES-CBC over the data padded with zeros to 8 bytes.
        byte[] thirteen = Arrays.copyOf(DATA, 13);
        byte[] k3 = Arrays.copyOf(KEY16, 24);
        System.arraycopy(KEY16, 0, k3, 16, 8);
        // 13 bytes zero-padded to 16, two CBC blocks; the second is the expected 8-byte checksum.
        byte[] cbc = jce("DESede/CBC/NoPadding", "DESede", k3, Arrays.copyOf(thirteen, 16), Cipher.ENCRYPT_MODE);
        assertArrayEquals(Arrays.copyOfRange(cbc, 8, 16), security.calculateCryptographicChecksum(thirteen, TAR, new KIDForCC(0x15)));

        // AES CMAC, RFC 4493 example 2, first 8 bytes by default, then 4 when set.
        byte[] message = fromHexString("6B C1 BE E2 2E 40 9F 96 E9 3D 7E 11 73 93 17 2A");
        assertEquals("07 0A 16 B4 6B 4D 41 44", toHexString(security.calculateCryptographicChecksum(message, TAR, new KIDForCC(0x12))));
        // Shortens the AES-CMAC output to 4 bytes, which getIntegrityDataLength then also reports.
        security.setChecksumOutputLength(SecurityAlgorithm.AES_IN_CMAC, 4);
        assertEquals("07 0A 16 B4", toHexString(security.calculateCryptographicChecksum(message, TAR, new KIDForCC(0x12))));
        assertEquals(4, security.getIntegrityDataLength(IntegrityLevel.CRYPTOGRAPHIC_CHECKSUM, new KIDForCC(0x12)));

        CRC32 crc32 = new CRC32();
        crc32.update(DATA);
        // KID 0x15 selects CRC-32, expected as the 4-byte big-endian CRC32 value.
        assertArrayEquals(ByteBuffer.allocate(4).putInt((int) crc32.getValue()).array(),
            security.calculateRedundancyCheck(DATA, TAR, new KIDForRC(0x15)));
        // CRC-16 of ISO/IEC 13239 (X.25): check value of "123456789" is 906E.
        assertEquals("90 6E", toHexString(security.calculateRedundancyCheck("123456789".getBytes(), TAR, new KIDForRC(0x11))));
        assertEquals(2, security.getIntegrityDataLength(IntegrityLevel.REDUNDANCY_CHECK, new KIDForRC(0x11)));
        // No integrity data at level NONE.
        assertEquals(0, security.getIntegrityDataLength(IntegrityLevel.NONE, new BasicKID(0)));
    }

    private static void assertCipher(KIc kic, byte[] key, String transformation, String algorithm, byte[] jceKey)
            throws Exception {
        DefaultSCP80Security security = new DefaultSCP80Security(key, key);
        byte[] ciphered = security.cipherData(DATA, TAR, kic);
        assertArrayEquals(jce(transformation, algorithm, jceKey, DATA, Cipher.ENCRYPT_MODE), ciphered);
        // Deciphering must return the original data.
        assertArrayEquals(DATA, security.decipherData(ciphered, TAR, kic));
    }

    private static byte[] jce(String transformation, String algorithm, byte[] key, byte[] data, int mode)
            throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec spec = new SecretKeySpec(key, algorithm);
        // ECB takes no IV; CBC gets a zero IV of the block size, 8 bytes for DES and 16 for AES.
        if (transformation.contains("ECB")) {
            cipher.init(mode, spec);
        } else {
            cipher.init(mode, spec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        }
        return cipher.doFinal(data);
    }
}
