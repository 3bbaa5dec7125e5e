/*
 * Checks CCCMUtils, which builds, signs and verifies CASD certificates and builds
 * key-establishment STORE DATA, by redoing each result with JCE. RSA certificates are checked
 * through verifyCASDCertificateRSA and through raw RSA recovery of the signed block. ECC
 * certificates are packed into a certificate store, picked out again and verified with JCE ECDSA.
 * Scenario 2B is checked by decrypting the sent keys with the CASD private key. Scenario 3 runs as
 * an SCP02Script through ScriptBatch and reports into RESULTS, and the test recomputes the ECDH
 * keys and receipt for comparison.
 */
package nl.dalrenor.internal.simulation.gp;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.aesCmac;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.assertInOrder;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cat;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.iso7816.ISOCommand;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;

import nl.dalrenor.api.simulation.terminal.gp.scp02.SCP02Script;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

import org.junit.jupiter.api.Test;

/**
 * Amendment A confidential card content management: CASD certificates, the certificate store and
 * the key-establishment STORE DATA of scenarios 2B and 3, checked with JCE.
 */
public class CCCMUtilsTest {

    /**
     * Curve reference passed to every ECC call, and expected back unchanged from verification.
     */
    static final byte[] P256 = b("00");

    /**
     * An Integer parameter is an RSA key size; anything else is taken as a named EC curve.
     */
    static KeyPair generate(String algorithm, Object parameter) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
        if (parameter instanceof Integer) {
            generator.initialize((Integer) parameter);
        } else {
            generator.initialize(new ECGenParameterSpec((String) parameter));
        }
        return generator.generateKeyPair();
    }

    /**
     * Fixed-width unsigned bytes from BigInteger's two's-complement form: a 1024-bit modulus with
     * its top bit set gives 129 bytes with a leading 00, trimmed to the last 128; a 31-byte value
     * gets one 00 in front to reach 32.
     */
    static byte[] unsigned(BigInteger value, int length) {
        byte[] bytes = value.toByteArray();
        return bytes.length > length ? Arrays.copyOfRange(bytes, bytes.length - length, bytes.length)
                : cat(new byte[length - bytes.length], bytes);
    }

    /**
     * Uncompressed point 04 || X || Y, each coordinate padded to 32 bytes, 65 bytes in all.
     */
    static byte[] point(KeyPair pair) {
        ECPublicKey key = (ECPublicKey) pair.getPublic();
        return cat(b("04"), unsigned(key.getW().getAffineX(), 32), unsigned(key.getW().getAffineY(), 32));
    }

    static byte[] scalar(KeyPair pair) {
        return unsigned(((ECPrivateKey) pair.getPrivate()).getS(), 32);
    }

    /**
     * Certificate for the subject's RSA key, with its modulus padded to the given byte length and
     * exponent 01 00 01.
     */
    static ConstructedTLV rsaCertificate(KeyPair subject, int bytes) {
        RSAPublicKey key = (RSAPublicKey) subject.getPublic();
        return CCCMUtils.generateCASDCertificateRSA(b("01 02"), b("42 43"), b("53 55 42"), CCCMUtils.CERTIFICATE_USAGE_QUALIFIER_ENCRYPTION,
                b("20 01 01"), b("30 01 01"), b("0A 0B"), null, unsigned(key.getModulus(), bytes), b("01 00 01"));
    }

    @Test
    void rsaCasdCertificatesAreSignedWithMessageRecoveryAndGiveTheirKeyBack() throws Exception {
        // ISO/IEC 9796-2 scheme 1 with SHA-1 for a 1024-bit key, scheme 2 with SHA-256 above
        for (int caBits : new int[] {1024, 2048}) {
            KeyPair casd = generate("RSA", caBits);
            KeyPair ca = generate("RSA", caBits);
            // The CA modulus is padded to the key length, while the private exponent is passed as
            // plain toByteArray, leading 00 included when present.
            byte[] caModulus = unsigned(((RSAPublicKey) ca.getPublic()).getModulus(), caBits / 8);
            byte[] caExponent = ((RSAPublicKey) ca.getPublic()).getPublicExponent().toByteArray();
            ConstructedTLV certificate = rsaCertificate(casd, caBits / 8);

            ConstructedTLV signed = CCCMUtils.signCASDCertificateRSA(certificate, caModulus,
                    ((RSAPrivateKey) ca.getPrivate()).getPrivateExponent().toByteArray());
            CCCMUtils.CertificateVerificationOutputRSA verified = CCCMUtils.verifyCASDCertificateRSA(signed, caModulus, caExponent);

            assertTrue(verified.verified, caBits + " bits");
            assertArrayEquals(unsigned(((RSAPublicKey) casd.getPublic()).getModulus(), caBits / 8), verified.modulus);
            assertArrayEquals(b("01 00 01"), verified.publicExponent);
            // Replacing the TLV at index 2 alters signed content without re-signing, so
            // verification must now fail.
            signed.getTLVs().set(2, new PrimitiveTLV(0x5F20, b("4F 54 48")));
            assertFalse(CCCMUtils.verifyCASDCertificateRSA(signed, caModulus, caExponent).verified, caBits + " bits, changed subject");
        }
    }

    @Test
    void signedRsaCasdCertificateKeepsTheTagOrderOfTheCertificateLayout() throws Exception {
        KeyPair ca = generate("RSA", 1024);
        ConstructedTLV signed = CCCMUtils.signCASDCertificateRSA(rsaCertificate(generate("RSA", 1024), 128),
                unsigned(((RSAPublicKey) ca.getPublic()).getModulus(), 128), ((RSAPrivateKey) ca.getPrivate()).getPrivateExponent().toByteArray());

        List<Integer> tags = signed.getTLVs().stream().map(TLV::getTag).toList();
        // retainAll keeps layout order but only tags the signed certificate has; equality then
        // means its tags follow that order with none missing or extra.
        List<Integer> layout = new ArrayList<>(CCCMUtils.CASD_RSA_CERTIFICATE_TAGS);
        layout.retainAll(tags);
        assertEquals(layout, tags);
    }

    @Test
    void scheme1RecoversTheStartOfThePublicKeyBehindHeader6A() throws Exception {
        KeyPair casd = generate("RSA", 1024);
        KeyPair ca = generate("RSA", 1024);
        ConstructedTLV certificate = rsaCertificate(casd, 128);
        ConstructedTLV signed = CCCMUtils.signCASDCertificateRSA(certificate, unsigned(((RSAPublicKey) ca.getPublic()).getModulus(), 128),
                ((RSAPrivateKey) ca.getPrivate()).getPrivateExponent().toByteArray());

        // Raw RSA with the CA public key undoes the signature and exposes the message
        // representative.
        Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
        rsa.init(Cipher.DECRYPT_MODE, ca.getPublic());
        byte[] recovered = rsa.doFinal(signed.getTLV(0x5F37).get(0).getValue());
        byte[] message = new byte[0];
        // Message is the unsigned certificate's TLVs concatenated in
        // CASD_RSA_CERTIFICATE_SIGNED_TAGS order.
        for (int tag : CCCMUtils.CASD_RSA_CERTIFICATE_SIGNED_TAGS) {
            for (TLV tlv : certificate.getTLV(tag)) {
                message = cat(message, tlv.toByteArray());
            }
        }
        // For a 128-byte modulus: header 6A (1) + first 106 message bytes + SHA-1 hash (20) +
        // trailer BC (1) = 128 bytes.
        byte[] expected = cat(b("6A"), Arrays.copyOf(message, 106), MessageDigest.getInstance("SHA-1").digest(message), b("BC"));
        // The recovered value is brought to exactly 128 bytes through unsigned before it is
        // compared.
        assertEquals(h(expected), h(unsigned(new BigInteger(1, recovered), 128)));
    }

    @Test
    void eccCertificatesFromTheStoreVerifyWithTheSignersKey() throws Exception {
        KeyPair ca = generate("EC", "secp256r1");
        KeyPair authentication = generate("EC", "secp256r1");
        KeyPair keyAgreement = generate("EC", "secp256r1");
        ConstructedTLV authenticationCertificate = CCCMUtils.signCASDCertificateECC(CCCMUtils.generateCASDCertificateECC(b("01"), b("42"),
                b("53"), CCCMUtils.CERTIFICATE_USAGE_QUALIFIER_AUTHENTICATION, null, b("30 01 01"), b("0A"), null, false, point(authentication),
                P256), scalar(ca), P256);
        ConstructedTLV agreementCertificate = CCCMUtils.signCASDCertificateECC(CCCMUtils.generateCASDCertificateECC(b("02"), b("42"),
                b("53"), CCCMUtils.CERTIFICATE_USAGE_QUALIFIER_KEY_AGREEMENT, null, b("30 01 01"), b("0A"), b("C0 01 02"), true, point(keyAgreement),
                P256), scalar(ca), P256);
        // Store tag BF30 wraps 7F21 holding both certificates, and each getter below must pick out
        // its own.
        byte[] store = new ConstructedTLV(0xBF30, new ConstructedTLV(0x7F21, authenticationCertificate, agreementCertificate)).toByteArray();

        ConstructedTLV found = CCCMUtils.getKeyAgreementCertificateFromCertificateStore(store);
        CCCMUtils.CertificateVerificationOutputECC verified = CCCMUtils.verifyCASDCertificateECC(found, point(ca), P256);

        assertEquals(h(agreementCertificate.toByteArray()), h(found.toByteArray()));
        assertTrue(verified.verified);
        assertArrayEquals(point(keyAgreement), verified.key);
        assertArrayEquals(P256, verified.curveReference);
        // The signature TLV at the end is 67 bytes: tag 5F37 (2), length (1) and a 64-byte r || s
        // signature, so everything before it is the signed data.
        byte[] signedData = Arrays.copyOf(found.getValue(), found.getValue().length - 67);
        Signature jce = Signature.getInstance("SHA256withECDSAinP1363Format");
        jce.initVerify(ca.getPublic());
        jce.update(signedData);
        assertTrue(jce.verify(found.getTLV(0x5F37).get(0).getValue()));
        assertEquals(h(authenticationCertificate.toByteArray()),
                h(CCCMUtils.getAuthenticationCertificateFromCertificateStore(store).toByteArray()));
        // Checked against the wrong public key, verification reports failure.
        assertFalse(CCCMUtils.verifyCASDCertificateECC(authenticationCertificate, point(keyAgreement), P256).verified);
    }

    @Test
    void scenario2BSendsTheKeysUnderTheCasdPublicKey() throws Exception {
        KeyPair casd = generate("RSA", 1024);
        byte[] keys = b("404142434445464748494A4B4C4D4E4F 505152535455565758595A5B5C5D5E5F 606162636465666768696A6B6C6D6E6F");
        ISOCommand command = CCCMUtils.generateStoreDataForScenario2B(CCCMUtils.createScenario2BParameter(), b("5C"), b("88"), b("10"),
                CCCMUtils.createOptionalA6TLVsForScenario2B(b("30"), null, null), Arrays.copyOf(keys, 16), Arrays.copyOfRange(keys, 16, 32),
                Arrays.copyOfRange(keys, 32, 48), unsigned(((RSAPublicKey) casd.getPublic()).getModulus(), 128), b("01 00 01"));

        byte[] data = command.getCommandData();
        assertEquals("80 E2 88 00", h(new byte[] {(byte) command.getCla(), (byte) command.getIns(), (byte) command.getP1(), (byte) command.getP2()}));
        // The first 23 data bytes are the clear key-information header; all bytes after them are
        // the RSA PKCS#1 ciphertext of the three 16-byte keys.
        assertEquals("00 A6 11 A6 0F 90 01 04 95 01 5C 80 01 88 81 01 10 83 01 30 80 10 80", h(Arrays.copyOf(data, 23)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, casd.getPrivate());
        assertArrayEquals(keys, rsa.doFinal(Arrays.copyOfRange(data, 23, data.length)));
    }

    /**
     * Static because ScriptBatch builds Scenario3 from its class; both must be set before the run.
     */
    static KeyPair card;
    static KeyPair host;
    /**
     * Filled by Scenario3: the receipt check result first, then the three derived keys.
     */
    static final List<Object> RESULTS = new ArrayList<>();
    static final byte[] HOST_ID = b("48 4F 53 54");
    static final byte[] IIN = b("42 01");
    static final byte[] CIN = b("43 02");

    public static class Scenario3 extends SCP02Script {
        @Override
        protected void run() {
            reset();
            List<TLV> optional = CCCMUtils.createOptionalA6TLVsForScenario3(null, b("01"), b("00 00 2A"), null);
            ISOCommand storeData = CCCMUtils.generateStoreDataForScenario3(CCCMUtils.createScenario3Parameter(false, true, true), b("5C"),
                    b("88"), b("10"), b("30"), optional, HOST_ID, point(host));
            // Takes the host private scalar and the card public point to derive keys and check the
            // receipt in the scripted response.
            CCCMUtils.Scenario3ResponseOutput output = CCCMUtils.processStoreDataResponseForScenario3(storeData, send(storeData),
                    scalar(host), point(card), P256, IIN, CIN);
            RESULTS.add(output.verified);
            RESULTS.addAll(output.derivedKeys);
        }
    }

    @Test
    void scenario3DerivesTheKeysFromTheAgreedSecretAndChecksTheCardsReceipt() throws Exception {
        card = generate("EC", "secp256r1");
        host = generate("EC", "secp256r1");
        // The value the scripted card returns under tag 85 in its response.
        byte[] dr = b("D0D1D2D3D4D5D6D7D8D9DADBDCDDDEDF");
        byte[] keyInfo = b("A6 1E 90 02 03 06 95 01 5C 80 01 88 81 01 10 82 01 01 83 01 30 91 03 00 00 2A 84 04 48 4F 53 54");

        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(card.getPrivate());
        agreement.doPhase(host.getPublic(), true);
        byte[] shS = agreement.generateSecret();
        // Each variable field has a length byte before it: 04 for the 4-byte HOST_ID, 02 each for
        // IIN and CIN.
        byte[] sharedInfo = cat(b("5C 88 10"), dr, b("04"), HOST_ID, b("02"), IIN, b("02"), CIN);
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // Two SHA-256 rounds with counters 1 and 2 give 64 bytes: bytes 0-15 key the receipt, and
        // bytes 16-31, 32-47 and 48-63 are the three derived keys.
        byte[] keyBlock = cat(sha256.digest(cat(shS, b("00 00 00 01"), sharedInfo)), sha256.digest(cat(shS, b("00 00 00 02"), sharedInfo)));
        // Receipt is AES-CMAC under the first 16 key-block bytes over keyInfo followed by 85 10
        // and dr.
        byte[] receipt = aesCmac(Arrays.copyOf(keyBlock, 16), cat(keyInfo, b("85 10"), dr));
        String answer = "85 10 " + h(dr) + " 86 10 ";

        RESULTS.clear();
        String out = ScriptBatch.run("T0", answer + h(receipt) + " 90 00", Scenario3.class);

        assertInOrder(out, "CMD 80 E2 89 00 67 00 A6 20 " + h(keyInfo) + " 7F 49 41 " + h(point(host)) + " 00");
        assertEquals(4, RESULTS.size());
        assertEquals(true, RESULTS.get(0));
        for (int i = 1; i <= 3; i++) {
            assertArrayEquals(Arrays.copyOfRange(keyBlock, 16 * i, 16 * i + 16), (byte[]) RESULTS.get(i), "key " + i);
        }

        // A one-bit change to the receipt must make the run report verified as false.
        receipt[0] ^= 1;
        RESULTS.clear();
        ScriptBatch.run("T0", answer + h(receipt) + " 90 00", Scenario3.class);
        assertEquals(false, RESULTS.get(0));
    }
}
