/*
 * Checks the GlobalPlatform cryptographic helpers against published MAC vectors or against JCE and
 * bcprov computing the same thing. The helpers covered are retail MAC, AES-CMAC, the AES key check
 * value, DES and AES padding, the load file hash, a delete token over two commands, and RSA and
 * ECC DAP signatures. It also checks XMLScriptVariableLoader reading hex and text elements from a
 * file written to a temporary folder. Each test stands alone, and the only shared value is the
 * fixed HASH input.
 */
package nl.dalrenor.api.simulation.gp;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cat;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cipher;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.retailMac;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.Cipher;

import nl.dalrenor.api.simulation.crypto.DigestAlgorithm;
import nl.dalrenor.api.simulation.crypto.EllipticCurveParameters;
import nl.dalrenor.api.simulation.terminal.gp.commands.DeleteCommand;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GlobalPlatform MACs, key check values, tokens and DAP signatures against published values and
 * against JCE; and the XML script variables.
 */
public class GlobalPlatformCryptographicOperationsTest {

    /**
     * Twenty bytes, the size of a SHA-1 hash, used as the signed input of the RSA DAP test.
     */
    static final byte[] HASH = b("0123456789ABCDEF0123456789ABCDEF01234567");

    @Test
    void macsMatchPublishedValues() {
        // ANSI X9.19 retail MAC example
        assertEquals("A1 C7 2E 74 EA 3F A9 B6", h(GlobalPlatformCryptographicOperations.calculateRetailMAC(
                "Now is the time for all ".getBytes(StandardCharsets.US_ASCII), b("0123456789ABCDEFFEDCBA9876543210"))));
        // RFC 4493 AES-CMAC examples 1, 3 and 4
        byte[] key = b("2b7e151628aed2a6abf7158809cf4f3c");
        // The 64-byte RFC 4493 message: example 4 uses all of it and example 3 its first 40 bytes.
        byte[] message = b("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51"
                + "30c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710");
        // Example 1: the CMAC of an empty message.
        assertEquals("BB 1D 69 29 E9 59 37 28 7F A3 7D 12 9B 75 67 46",
                h(GlobalPlatformCryptographicOperations.calculateAESCMAC(new byte[0], key)));
        // The third argument truncates the 16-byte CMAC to its first 8 bytes.
        assertEquals("DF A6 67 47 DE 9A E6 30", h(GlobalPlatformCryptographicOperations.calculateAESCMAC(
                java.util.Arrays.copyOf(message, 40), key, 8)));
        assertEquals("51 F0 BE BF 7E 3B 9D 92 FC 49 74 17 79 36 3C FE",
                h(GlobalPlatformCryptographicOperations.calculateAESCMAC(message, key)));
    }

    @Test
    void keyCheckValuesPaddingAndHashes() throws Exception {
        byte[] aesKey = b("502A52808E8558BE12B8F7BAE710CAB0");
        byte[] ones = new byte[16];
        java.util.Arrays.fill(ones, (byte) 1);
        // The expected value is the key encrypting one block of sixteen 01 bytes in ECB mode,
        // keeping the first 3 bytes.
        assertArrayEquals(java.util.Arrays.copyOf(cipher("AES/ECB/NoPadding", "AES", Cipher.ENCRYPT_MODE, aesKey, null, ones), 3),
                GlobalPlatformCryptographicOperations.calculateAESKeyCheckValue(aesKey));

        // Removing the padding strips the 80 marker and every zero after it.
        assertEquals("01 02", h(GlobalPlatformCryptographicOperations.removeDESPadding(b("01 02 80 00 00 00 00 00"))));
        // A message that already fills a block still gets a whole padding block, so 16 bytes
        // become 32.
        assertEquals(32, GlobalPlatformCryptographicOperations.addAESPadding(new byte[16]).length);
        assertEquals("01", h(GlobalPlatformCryptographicOperations.removeAESPadding(
                GlobalPlatformCryptographicOperations.addAESPadding(b("01")))));
        // The load file data block hash is a plain SHA-256 of the data.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(b("0102")),
                GlobalPlatformCryptographicOperations.calculateLoadFileDataBlockHash(b("0102"), DigestAlgorithm.SHA256));
    }

    @Test
    void combinedTokensMacTheStartThenTheEndCommand() {
        byte[] key = b("404142434445464748494A4B4C4D4E4F");
        DeleteCommand start = new DeleteCommand().aid(b("A000000151535041"));
        DeleteCommand end = new DeleteCommand().aid(b("A000000151535042")).objectAndRelated();
        // The expected MAC input is the start command's bytes followed by the end command's bytes.
        // They differ in the second byte, 00 against 80, which objectAndRelated sets, and in the
        // last AID byte.
        byte[] data = cat(b("00 00 0A 4F 08 A0 00 00 01 51 53 50 41"), b("00 80 0A 4F 08 A0 00 00 01 51 53 50 42"));

        // The token is the retail MAC of that input with an all-zero 8-byte initial vector.
        assertArrayEquals(retailMac(key, new byte[8], data), GlobalPlatformCryptographicOperations.calculate3DESToken(start, end, key));
    }

    @Test
    void rsaSignaturesVerifyWithTheirPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) pair.getPrivate();
        // All CRT parts are passed in signed toByteArray form, so they may carry a leading 00
        // byte.
        byte[] crt = GlobalPlatformCryptographicOperations.calculateRSADAPSignature(HASH, key.getModulus().toByteArray(),
                key.getPublicExponent().toByteArray(), key.getPrimeP().toByteArray(), key.getPrimeQ().toByteArray(),
                key.getPrimeExponentP().toByteArray(), key.getPrimeExponentQ().toByteArray(), key.getCrtCoefficient().toByteArray());

        Signature pkcs1 = Signature.getInstance("SHA1withRSA");
        pkcs1.initVerify(pair.getPublic());
        pkcs1.update(HASH);
        // JCE SHA1withRSA over HASH accepts the result, so the DAP signature is a PKCS#1 v1.5
        // signature over a SHA-1 hash of its input.
        assertTrue(pkcs1.verify(crt));
    }

    @Test
    void eccDapSignaturesAreRAndSEachLeftPaddedTo32Bytes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair pair = generator.generateKeyPair();
        // getS().toByteArray can add a leading 00 sign byte, giving 33 bytes, which is cut back to
        // the 32-byte key.
        byte[] privateKey = ((ECPrivateKey) pair.getPrivate()).getS().toByteArray();
        if (privateKey.length > 32) {
            privateKey = java.util.Arrays.copyOfRange(privateKey, privateKey.length - 32, privateKey.length);
        }
        // P1363 format expects r and s as fixed 32-byte halves, so a short value that is not
        // left-padded makes verification fail.
        Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
        verifier.initVerify(pair.getPublic());
        SecureRandom random = new SecureRandom();
        // About one signature in 128 has an r or s shorter than 32 bytes: 600 signatures meet one
        // all but certainly.
        for (int i = 0; i < 600; i++) {
            // Each round draws a fresh 20-byte input. The verifier applies SHA-256 to what it is
            // fed, and a verify call resets it for the next round.
            byte[] hash = new byte[20];
            random.nextBytes(hash);
            byte[] signature = GlobalPlatformCryptographicOperations.calculateECCDAPSignature(hash, privateKey, EllipticCurveParameters.P256);
            verifier.update(hash);
            // The message prints r as a number, to show when a short r was what failed.
            assertTrue(verifier.verify(signature), "signature " + i + ": " + h(signature) + " r " + new BigInteger(1, java.util.Arrays.copyOf(signature, 32)));
        }
    }

    @Test
    void xmlScriptVariablesAreReadAsHexOrText(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("variables.xml");
        // KEY splits its hex across a space and a newline, and BAD holds the non-hex digit G.
        Files.writeString(file, "<variables><KEY>40 41 42\n 43</KEY><NAME>card one</NAME><BAD>4G</BAD></variables>");
        XMLScriptVariableLoader loader = new XMLScriptVariableLoader(file.toString());

        // The hex pairs are joined across whitespace and newlines into four bytes.
        assertEquals("40 41 42 43", h(loader.readHexStringElement("KEY")));
        assertEquals("card one", loader.readStringElement("NAME"));
        // A missing element and bad hex both give IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> loader.readHexStringElement("MISSING"));
        assertThrows(IllegalArgumentException.class, () -> loader.readHexStringElement("BAD"));
    }
}
