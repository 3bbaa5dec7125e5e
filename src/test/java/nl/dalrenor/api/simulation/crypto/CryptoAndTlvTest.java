/*
 * Tests DES, digest, RSA and PKCS#1 helpers against published test vectors or against JCE and
 * bcprov doing the same operation. It also tests parsing and encoding of BER-TLVs and their
 * lengths. One 1024-bit RSA key pair is generated once and shared by every RSA test. Its parts are
 * kept as BigInteger.toByteArray output. Hex text is built and compared through the GPTestSupport
 * helpers b and h.
 */
package nl.dalrenor.api.simulation.crypto;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cat;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cipher;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.util.ByteProvider;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import nl.dalrenor.api.simulation.tlv.BERLength;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;
import nl.dalrenor.api.simulation.tlv.UnspecifiedTLV;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.MGF1BytesGenerator;
import org.bouncycastle.crypto.params.MGFParameters;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DES, RSA, digests and PKCS#1 encodings against published values and JCE, and the BER-TLV classes.
 */
public class CryptoAndTlvTest {

    static KeyPair rsa;
    static byte[] modulus;
    static byte[] publicExponent;
    static byte[] privateExponent;

    @BeforeAll
    static void rsaKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        // toByteArray gives signed two's-complement bytes, so a 1024-bit modulus with its top bit
        // set comes out as 129 bytes with a leading 00.
        modulus = ((RSAPublicKey) rsa.getPublic()).getModulus().toByteArray();
        publicExponent = ((RSAPublicKey) rsa.getPublic()).getPublicExponent().toByteArray();
        privateExponent = ((RSAPrivateKey) rsa.getPrivate()).getPrivateExponent().toByteArray();
    }

    @Test
    void desAndTripleDesMatchPublishedValuesAndJce() {
        // This is a widely published single-DES example key and plaintext with its known
        // ciphertext.
        assertEquals("85 E8 13 54 0F 0A B4 05", h(DESOperations.encryptDESECB(b("0123456789ABCDEF"), b("133457799BBCDFF1"))));
        byte[] key = b("404142434445464748494A4B4C4D4E4F");
        byte[] iv = b("0001020304050607");
        byte[] data = b("000102030405060708090A0B0C0D0E0F");
        // JCE DESede wants 24 key bytes, so the two-key K1K2 becomes K1K2K1 by appending its first
        // 8 bytes.
        byte[] jce = cipher("DESede/CBC/NoPadding", "DESede", Cipher.ENCRYPT_MODE, cat(key, Arrays.copyOf(key, 8)), iv, data);
        assertArrayEquals(jce, DESOperations.encrypt3DESCBC(data, key, iv));
        assertArrayEquals(data, DESOperations.decrypt3DESCBC(jce, key, iv));
        // With one 8-byte key all three DES stages use the same key, so triple DES equals single
        // DES.
        assertArrayEquals(DESOperations.encryptDESECB(data, Arrays.copyOf(key, 8)), DESOperations.encrypt3DESECB(data, Arrays.copyOf(key, 8)),
                "an 8-byte key is single DES");
        assertArrayEquals(data, DESOperations.decryptDESCBC(DESOperations.encryptDESCBC(data, Arrays.copyOf(key, 8), iv), Arrays.copyOf(key, 8), iv));
        // Twelve bytes are not a whole number of 8-byte DES blocks.
        assertThrows(IllegalArgumentException.class, () -> DESOperations.encrypt3DESCBC(new byte[12], key));
    }

    @Test
    void digestsMatchPublishedValues() {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        // These are the published digests of "abc" for MD5, SHA-1 and SHA-256.
        assertEquals("90 01 50 98 3C D2 4F B0 D6 96 3F 7D 28 E1 7F 72", h(DigestOperations.createDigest(DigestAlgorithm.MD5, abc)));
        assertEquals("A9 99 3E 36 47 06 81 6A BA 3E 25 71 78 50 C2 6C 9C D0 D8 9D", h(DigestOperations.createDigest(DigestAlgorithm.SHA1, abc)));
        assertEquals("BA 78 16 BF 8F 01 CF EA 41 41 40 DE 5D AE 22 23 B0 03 61 A3 96 17 7A 9C B4 10 FF 61 F2 00 15 AD",
                h(DigestOperations.createDigest(DigestAlgorithm.SHA256, abc)));
    }

    @Test
    void rsaOperationsInteroperateWithJce() throws Exception {
        byte[] message = b("0102030405");
        Cipher pkcs1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        pkcs1.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        // Encryption here and decryption by JCE must agree on PKCS#1 v1.5 type 2 padding. The
        // second assert then checks the round trip within RSAOperations.
        assertArrayEquals(message, pkcs1.doFinal(RSAOperations.encryptRSAPKCS1(message, modulus, publicExponent)));
        assertArrayEquals(message, RSAOperations.decryptRSAPKCS1(RSAOperations.encryptRSAPKCS1(message, modulus, publicExponent), modulus,
                privateExponent));

        // SHA-256 for both the label hash and MGF1, with an empty label, so JCE must use the same
        // OAEP choices as RSAOperations.
        OAEPParameterSpec oaep = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
        Cipher jceOaep = Cipher.getInstance("RSA/ECB/OAEPPadding");
        jceOaep.init(Cipher.DECRYPT_MODE, rsa.getPrivate(), oaep);
        // Keeping the last 128 bytes drops the sign byte, so the OAEP methods get the unsigned
        // 128-byte modulus.
        byte[] unsignedModulus = Arrays.copyOfRange(modulus, modulus.length - 128, modulus.length);
        assertArrayEquals(message, jceOaep.doFinal(RSAOperations.encryptRSAOAEP(message, unsignedModulus, publicExponent)));
        jceOaep.init(Cipher.ENCRYPT_MODE, rsa.getPublic(), oaep);
        assertArrayEquals(message, RSAOperations.decryptRSAOAEP(jceOaep.doFinal(message), unsignedModulus, privateExponent));

        // JCE verifies this with SHA1withRSA, so signRSAPKCS1 must hash with SHA-1.
        byte[] pkcs1Signature = RSAOperations.signRSAPKCS1(message, modulus, privateExponent);
        Signature jce = Signature.getInstance("SHA1withRSA");
        jce.initVerify(rsa.getPublic());
        jce.update(message);
        assertTrue(jce.verify(pkcs1Signature));
        assertTrue(RSAOperations.verifyRSAPKCS1(message, modulus, publicExponent, pkcs1Signature));
        // Changing the last message byte must make verification fail.
        assertFalse(RSAOperations.verifyRSAPKCS1(b("0102030406"), modulus, publicExponent, pkcs1Signature));

        byte[] pss = RSAOperations.signRSASSAPSS(message, modulus, privateExponent);
        jce = Signature.getInstance("RSASSA-PSS");
        // PSS with SHA-256, MGF1 with SHA-256, a 32-byte salt and trailer field 1.
        jce.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        jce.initVerify(rsa.getPublic());
        jce.update(message);
        assertTrue(jce.verify(pss));
        assertTrue(RSAOperations.verifyRSASSAPSS(message, modulus, publicExponent, pss));
    }

    @Test
    void pkcs1MessagesAreWhatRsaSignsAndDecrypts() throws Exception {
        byte[] message = b("0102030405");
        // The encoded message is 128 bytes, the modulus length. PKCS#1 v1.5 signing is
        // deterministic, so the raw private-key operation on it must equal JCE's signature byte
        // for byte.
        byte[] encoded = PKCSUtils.generatePKCS1SignatureMessage(message, DigestAlgorithm.SHA256, 128);
        Signature jce = Signature.getInstance("SHA256withRSA");
        jce.initSign(rsa.getPrivate());
        jce.update(message);
        assertEquals(h(jce.sign()), h(RSAOperations.decryptRSA(encoded, modulus, privateExponent)));

        Cipher pkcs1 = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        pkcs1.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        // The type 2 encryption block is encrypted with raw RSA, and JCE's PKCS#1 decryption must
        // strip it back to the message.
        assertArrayEquals(message, pkcs1.doFinal(RSAOperations.encryptRSA(PKCSUtils.generatePKCS1EncryptionMessage(message, 128), modulus,
                publicExponent)));
        // PKCS#1 v1.5 encryption needs 11 bytes of overhead, so a 128-byte modulus takes at most
        // 117 message bytes, and 118 fails.
        assertThrows(CryptographicOperationException.class, () -> PKCSUtils.generatePKCS1EncryptionMessage(new byte[118], 128));

        MGF1BytesGenerator mgf1 = new MGF1BytesGenerator(new SHA256Digest());
        mgf1.init(new MGFParameters(message));
        byte[] mask = new byte[70];
        mgf1.generateBytes(mask, 0, mask.length);
        // Seventy bytes span three 32-byte SHA-256 outputs, so this also checks that the last
        // block is cut at the right point.
        assertArrayEquals(mask, PKCSUtils.mgf1(DigestAlgorithm.SHA256, message, 70));
    }

    @Test
    void berTlvsParseNestedMultiByteTagsAndEncodeBackTheSame() {
        // E3 has length 0x16 = 22: 4F with its 8-byte AID (10 bytes), 9F70 with 1 byte (4), and
        // BF0C holding C5 with 3 bytes (8).
        byte[] encoded = b("E3 16 4F 08 A0 00 00 01 51 00 00 00 9F 70 01 07 BF 0C 05 C5 03 80 00 00");
        List<TLV> tlvs = TLVUtils.parseBytes(encoded);

        ConstructedTLV entry = (ConstructedTLV) tlvs.get(0);
        assertEquals(0xE3, entry.getTag());
        assertEquals("07", h(entry.getTLV(0x9F70).get(0).getValue()));
        ConstructedTLV nested = (ConstructedTLV) entry.getTLV(0xBF0C).get(0);
        assertEquals("80 00 00", h(nested.getTLV(0xC5).get(0).getValue()));
        // Parsing and then encoding gives back exactly the input bytes.
        assertEquals(h(encoded), h(entry.toByteArray()));

        entry.addTLVToValue(new PrimitiveTLV(0xC4, new byte[200]));
        // The added C4 is 3 + 200 = 203 bytes, so the content becomes 22 + 203 = 225 = 0xE1. Above
        // 127 this needs the long form 81 E1.
        assertEquals("E3 81 E1", h(Arrays.copyOf(entry.toByteArray(), 3)));
        // 300 = 0x012C needs two length bytes, hence 82 01 2C.
        assertEquals("C4 82 01 2C", h(Arrays.copyOf(new PrimitiveTLV(0xC4, new byte[300]).toByteArray(), 4)));
        assertEquals(300, TLVUtils.parseBytes(new PrimitiveTLV(0xC4, new byte[300]).toByteArray()).get(0).getValue().length);

        // The length says 8 but only 2 value bytes follow.
        assertThrows(IllegalArgumentException.class, () -> TLVUtils.parseBytes(b("4F 08 A0 00")));
        // The tag bytes 81 82 83 84 all keep the continuation bit, so the tag grows past what the
        // parser accepts.
        assertThrows(IllegalStateException.class, () -> TLVUtils.parseBytes(b("1F 81 82 83 84 05 00")));
        // A6 has the constructed bit set, yet UnspecifiedTLV reports itself primitive and just
        // holds the child's encoding as value bytes.
        UnspecifiedTLV raw = new UnspecifiedTLV(0xA6);
        raw.addTLVToValue(new PrimitiveTLV(0x90, b("03")));
        assertEquals("A6 03 90 01 03", h(raw.toByteArray()));
        assertFalse(raw.isConstructed());
    }

    @Test
    void berLengthsUseOneToFourBytes() {
        // 256 takes two length bytes after 82, while 0x7F fits the one-byte short form.
        assertEquals("82 01 00", h(new BERLength(0x100).toByteArray()));
        assertEquals("7F", h(new BERLength(0x7F).toByteArray()));
        // 83 announces three length bytes, 01 00 00 = 65536, and the trailing AA is not read as
        // part of the length.
        assertEquals(0x10000, BERLength.extractLength(new ByteProvider(b("83 01 00 00 AA"))).getEncodedLength());
        ByteProvider tooLong = new ByteProvider(b("84 00 00 01 00"));
        // An 84 length yields null and leaves the provider where it was, so all 5 bytes are still
        // available.
        assertNull(BERLength.extractLength(tooLong));
        assertEquals(5, tooLong.availableByteCount());
        // Reading starts at offset 1, so the length is taken from 81 81, which gives 0x81 = 129.
        assertEquals(0x81, BERLength.extractLength(b("00 81 81"), 1).getEncodedLength());
    }
}
