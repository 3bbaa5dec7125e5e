package nl.dalrenor.internal.simulation.gp;

import com.cytador.simulation.SimulationException;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.crypto.CryptographicOperationException;
import nl.dalrenor.api.simulation.crypto.DigestAlgorithm;
import nl.dalrenor.api.simulation.crypto.DigestOperations;
import nl.dalrenor.api.simulation.crypto.RSAOperations;
import nl.dalrenor.api.simulation.gp.DGI;
import nl.dalrenor.api.simulation.gp.DGIUtils;
import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataCommand;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;

public class CCCMUtils {

    //---------------------------------------------------------------------------------------
    // Certificate usage qualifiers (tag '95' values)
    public static final byte[] CERTIFICATE_USAGE_QUALIFIER_AUTHENTICATION = Bytes.bytes("82");
    public static final byte[] CERTIFICATE_USAGE_QUALIFIER_ENCRYPTION = Bytes.bytes("88");
    /**
     * Qualifiers are compared byte for byte, so the two-byte key agreement value 00 80 never
     * matches a one-byte 80.
     */
    public static final byte[] CERTIFICATE_USAGE_QUALIFIER_KEY_AGREEMENT = Bytes.bytes("00 80");

    //---------------------------------------------------------------------------------------
    // Certificate store access
    public static ConstructedTLV getAuthenticationCertificateFromCertificateStore(byte[] certificateStore) {
        return getCertificateFromCertificateStore(certificateStore, CERTIFICATE_USAGE_QUALIFIER_AUTHENTICATION);
    }

    public static ConstructedTLV getEncryptionCertificateFromCertificateStore(byte[] certificateStore) {
        return getCertificateFromCertificateStore(certificateStore, CERTIFICATE_USAGE_QUALIFIER_ENCRYPTION);
    }

    public static ConstructedTLV getKeyAgreementCertificateFromCertificateStore(byte[] certificateStore) {
        return getCertificateFromCertificateStore(certificateStore, CERTIFICATE_USAGE_QUALIFIER_KEY_AGREEMENT);
    }

    public static ConstructedTLV getCertificateFromCertificateStore(byte[] certificateStore, byte[] certificateUsageQualifier) {

        // Initialise return value.
        ConstructedTLV certificateTLV = null;

        // Parse certificate store TLVs.
        List<TLV> certificateStoreTLVs = CertTLVUtils.parseBytes(certificateStore);

        // Take the certificate store as the base if the "Certificate Store" tag is present.
        if (certificateStoreTLVs.size() == 1 && certificateStoreTLVs.get(0).isConstructed()) {
            ConstructedTLV certificateStoreTLV = (ConstructedTLV) certificateStoreTLVs.get(0);
            if (certificateStoreTLV.getTag() == 0xBF30) {
                certificateStoreTLVs = certificateStoreTLV.getTLV(0x7F21);
            }
        }

        // Parse the TLVs in the certificate store.
        if (certificateStoreTLVs.size() == 1 && certificateStoreTLVs.get(0).isConstructed()) {
            ConstructedTLV certificateStoreTLV = (ConstructedTLV) certificateStoreTLVs.get(0);

            // Get the certificates from the certificate store.
            List<TLV> certificateTLVs = certificateStoreTLV.getTLV(0x7F21);

            // Find the certificate with a matching key usage qualifier.
            if (certificateTLVs.size() > 0) {

                // Find the key usage qualifier from each candidate certificate.
                // If we find a matching key usage qualifier then we'll save that certificate.
                for (TLV candidateCertificateTLV : certificateTLVs) {
                    // A certificate must carry exactly one primitive 95. The first one equal to
                    // the qualifier is returned, and null is returned when none matches or the
                    // layout differs.
                    if (candidateCertificateTLV.isConstructed() && ((ConstructedTLV)candidateCertificateTLV).getTLV(0x95).size() == 1) {
                        TLV keyUsageTLV = ((ConstructedTLV)candidateCertificateTLV).getTLV(0x95).get(0);
                        if (!keyUsageTLV.isConstructed() && Bytes.isEqual(keyUsageTLV.getValue(), certificateUsageQualifier)) {
                            certificateTLV = (ConstructedTLV)candidateCertificateTLV;
                            break;
                        }
                    }
                }
            }
        }

        // All done.
        return certificateTLV;
    }

    //---------------------------------------------------------------------------------------
    // CASD RSA certificate tags
    public static final List<Integer> CASD_RSA_CERTIFICATE_TAGS = Arrays.asList(new Integer[]{
        0x93,
        0x42,
        0x5F20,
        0x95,
        0x5F25,
        0x5F24,
        0x45,
        0x53,
        0x5F37,
        0x5F38
    });
    public static final List<Integer> CASD_RSA_CERTIFICATE_SIGNED_TAGS = Arrays.asList(new Integer[]{
        0x7F49,
        0x93,
        0x42,
        0x5F20,
        0x95,
        0x5F25,
        0x5F24,
        0x45,
        0x53
    });

    //---------------------------------------------------------------------------------------
    // CASD ECC certificate tags
    public static final List<Integer> CASD_ECC_CERTIFICATE_TAGS = Arrays.asList(new Integer[]{
        0x93,
        0x42,
        0x5F20,
        0x95,
        0x5F25,
        0x5F24,
        0x45,
        0x53,
        0x73,
        0x7F49,
        0x5F37
    });
    public static final List<Integer> CASD_ECC_CERTIFICATE_SIGNED_TAGS = Arrays.asList(new Integer[]{
        0x93,
        0x42,
        0x5F20,
        0x95,
        0x5F25,
        0x5F24,
        0x45,
        0x53,
        0x73,
        0x7F49
    });

    //---------------------------------------------------------------------------------------
    // APSD RSA certificate tags
    public static final List<Integer> APSD_RSA_CERTIFICATE_TAGS = Arrays.asList(new Integer[]{
        0x93,
        0x42,
        0x5F20,
        0x95,
        0x5F25,
        0x5F24,
        0x53,
        0x5F37,
        0x5F38
    });
    public static final List<Integer> APSD_RSA_CERTIFICATE_SIGNED_TAGS = Arrays.asList(new Integer[]{
        0x7F49,
        0x93,
        0x42,
        0x5F20,
        0x95,
        0x5F25,
        0x5F24,
        0x53
    });

    public static ConstructedTLV generateCASDCertificateRSA(
            byte[] certificateSerialNumber,
            byte[] caIdentifier,
            byte[] subjectIdentifier,
            byte[] keyUsage,
            byte[] effectiveDate,
            byte[] expirationDate,
            byte[] caSecurityDomainImageNumber,
            byte[] discretionaryData,
            byte[] modulus,
            byte[] publicExponent) {

        //------------------------------------------------------------
        // 7F21
        ConstructedTLV tlv7F21 = new ConstructedTLV(0x7F21);

        // Tag '93'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x93, certificateSerialNumber));

        // Tag '42'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x42, caIdentifier));

        // Tag '5F20'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F20, subjectIdentifier));

        // Tag '95'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x95, keyUsage));

        // Tag '5F25'
        if (effectiveDate != null) {
            tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F25, effectiveDate));
        }

        // Tag '5F24'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F24, expirationDate));

        // Tag '45'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x45, caSecurityDomainImageNumber));

        // Tag '53'
        if (discretionaryData != null) {
            tlv7F21.addTLVToValue(new PrimitiveTLV(0x53, discretionaryData));
        }

        //------------------------------------------------------------
        // 7F49
        ConstructedTLV tlv7F49 = new ConstructedTLV(0x7F49);

        // Exponent 82 precedes modulus 81. The recovered key is read by tag, not by position.
        tlv7F49.addTLVToValue(new PrimitiveTLV(0x82, publicExponent));
        tlv7F49.addTLVToValue(new PrimitiveTLV(0x81, modulus));

        //------------------------------------------------------------
        // Add public key to certificate.
        tlv7F21.addTLVToValue(tlv7F49);

        return tlv7F21;
    }

    public static ConstructedTLV generateCASDCertificateECC(
            byte[] certificateSerialNumber,
            byte[] caIdentifier,
            byte[] subjectIdentifier,
            byte[] keyUsage,
            byte[] effectiveDate,
            byte[] expirationDate,
            byte[] caSecurityDomainImageNumber,
            byte[] discretionaryData,
            boolean discretionaryDataBEREncoded,
            byte[] publicKey,
            byte[] curveReference) {

        //------------------------------------------------------------
        // 7F21
        ConstructedTLV tlv7F21 = new ConstructedTLV(0x7F21);

        // Tag '93'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x93, certificateSerialNumber));

        // Tag '42'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x42, caIdentifier));

        // Tag '5F20'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F20, subjectIdentifier));

        // Tag '95'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x95, keyUsage));

        // Tag '5F25'
        if (effectiveDate != null) {
            tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F25, effectiveDate));
        }

        // Tag '5F24'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F24, expirationDate));

        // Tag '45'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x45, caSecurityDomainImageNumber));

        // Tag '53' or Tag '73'
        if (discretionaryData != null) {
            // A BER-encoded discretionary value goes under 73, otherwise under 53. It is still
            // stored as a primitive value in both cases.
            int discretionaryDataTag = discretionaryDataBEREncoded? 0x73 : 0x53;
            tlv7F21.addTLVToValue(new PrimitiveTLV(discretionaryDataTag, discretionaryData));
        }

        //------------------------------------------------------------
        // 7F49
        ConstructedTLV tlv7F49 = new ConstructedTLV(0x7F49);

        // The ECC public key sits in B0 and the curve reference in F0. verifyCertificateECC reads
        // the same tags.
        tlv7F49.addTLVToValue(new PrimitiveTLV(0xB0, publicKey));
        tlv7F49.addTLVToValue(new PrimitiveTLV(0xF0, curveReference));

        //------------------------------------------------------------
        // Add public key to certificate.
        tlv7F21.addTLVToValue(tlv7F49);

        return tlv7F21;
    }

    public static ConstructedTLV generateAPSDCertificateRSA(
            byte[] certificateSerialNumber,
            byte[] caIdentifier,
            byte[] subjectIdentifier,
            byte[] keyUsage,
            byte[] effectiveDate,
            byte[] expirationDate,
            byte[] discretionaryData,
            byte[] modulus,
            byte[] publicExponent) {

        //------------------------------------------------------------
        // 7F21
        ConstructedTLV tlv7F21 = new ConstructedTLV(0x7F21);

        // Tag '93'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x93, certificateSerialNumber));

        // Tag '42'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x42, caIdentifier));

        // Tag '5F20'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F20, subjectIdentifier));

        // Tag '95'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x95, keyUsage));

        // Tag '5F25'
        if (effectiveDate != null) {
            tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F25, effectiveDate));
        }

        // Tag '5F24'
        tlv7F21.addTLVToValue(new PrimitiveTLV(0x5F24, expirationDate));

        // Tag '53'
        if (discretionaryData != null) {
            tlv7F21.addTLVToValue(new PrimitiveTLV(0x53, discretionaryData));
        }

        //------------------------------------------------------------
        // 7F49
        ConstructedTLV tlv7F49 = new ConstructedTLV(0x7F49);

        tlv7F49.addTLVToValue(new PrimitiveTLV(0x82, publicExponent));
        tlv7F49.addTLVToValue(new PrimitiveTLV(0x81, modulus));

        //------------------------------------------------------------
        // Add public key to certificate.
        tlv7F21.addTLVToValue(tlv7F49);

        return tlv7F21;
    }

    public static ConstructedTLV signCASDCertificateRSA(ConstructedTLV certificate, byte[] signatureKeyModulus, byte[] signatureKeyPrivateExponent) {
        return signCertificateRSA(certificate, signatureKeyModulus, signatureKeyPrivateExponent, CASD_RSA_CERTIFICATE_SIGNED_TAGS);
    }

    public static ConstructedTLV signAPSDCertificateRSA(ConstructedTLV certificate, byte[] signatureKeyModulus, byte[] signatureKeyPrivateExponent) {
        return signCertificateRSA(certificate, signatureKeyModulus, signatureKeyPrivateExponent, APSD_RSA_CERTIFICATE_SIGNED_TAGS);
    }

    public static ConstructedTLV signCertificateRSA(ConstructedTLV certificate, byte[] signatureKeyModulus, byte[] signatureKeyPrivateExponent, List<Integer> signedTags) {

        // Initialise return value.
        ConstructedTLV signedCertificate = new ConstructedTLV(0x7F21);

        // Whether we're using scheme 1 or scheme 2 depends on the size of the signature key.
        // Large keys (greater than 1024 bits) are used in scheme 2, smaller keys in scheme 1.
        boolean usingScheme2 = false;
        // Modulus longer than 128 bytes (above 1024 bits) selects scheme 2 with SHA-256. Sign and
        // verify use the same test, so both sides always agree on the scheme.
        if (signatureKeyModulus.length > 128) {
            usingScheme2 = true;
        }

        // Step 1: Generate m.

        // Concatenate the encoded TLVs of the tags to be signed by the card issuer.
        byte[] m = new byte[0];
        // The order of signedTags sets the order of m. The RSA lists start with 7F49, so the
        // public key fills the recoverable part m1 first.
        for (int tag : signedTags) {
            if (certificate.getTLV(tag).size() == 1) {
                TLV tlv = certificate.getTLV(tag).get(0);
                m = Bytes.concatenate(m, tlv.toByteArray());
            }
        }

        // Sign the certificate data.
        ISO9796P2SchemeNSignatureOutput signatureOutput;
        if (usingScheme2) {
            // Use ISO/IEC 9796-2 scheme 2 with SHA-256
            signatureOutput = iso9796P2Scheme2Sign(DigestAlgorithm.SHA256, signatureKeyModulus.length*8, m);
        } else {
            // Use ISO/IEC 9796-2 scheme 1 with SHA-1
            signatureOutput = iso9796P2Scheme1Sign(DigestAlgorithm.SHA1, signatureKeyModulus.length*8, m);
        }

        // Add signed TLVs to certificate.
        byte[] m2Other = new byte[0];
        // The output keeps the signedTags order minus 7F49. Tags absent from the input, or present
        // more than once, are skipped here and in m alike.
        for (int tag : signedTags) {

            // Don't add the public key TLV to the certificate - it is carried by the signature and the remainder.
            if (tag == 0x7F49) {
                continue;
            }

            if (certificate.getTLV(tag).size() == 1) {
                TLV tlv = certificate.getTLV(tag).get(0);
                signedCertificate.addTLVToValue(tlv);
                m2Other = Bytes.concatenate(m2Other, tlv.toByteArray());
            }
        }

        // Encrypt the signature.
        byte[] encryptedSignature = RSAOperations.encryptRSA(signatureOutput.signature, signatureKeyModulus, signatureKeyPrivateExponent);
        signedCertificate.addTLVToValue(new PrimitiveTLV(0x5F37, encryptedSignature));

        // Add the part of the public key that is not recoverable from the signature.
        byte[] publicKeyRemainder = Bytes.allButLast(signatureOutput.remainder, m2Other.length);
        signedCertificate.addTLVToValue(new PrimitiveTLV(0x5F38, publicKeyRemainder));

        return signedCertificate;
    }

    public static ConstructedTLV signCASDCertificateECC(ConstructedTLV certificate, byte[] signatureKey, byte[] signatureKeyCurveReference) {
        return signCertificateECC(certificate, signatureKey, signatureKeyCurveReference, CASD_ECC_CERTIFICATE_SIGNED_TAGS);
    }

    public static ConstructedTLV signCertificateECC(ConstructedTLV certificate, byte[] signatureKey, byte[] signatureKeyCurveReference, List<Integer> signedTags) {

        // Initialise return value.
        ConstructedTLV signedCertificate = new ConstructedTLV(0x7F21);

        // Concatenate the encoded TLVs of the tags to be signed by the card issuer.
        byte[] dataToSign = new byte[0];
        // The signed data and the output certificate both follow the signedTags order, and the
        // signature 5F37 is appended last.
        for (int tag : signedTags) {
            if (certificate.getTLV(tag).size() == 1) {
                TLV tlv = certificate.getTLV(tag).get(0);
                dataToSign = Bytes.concatenate(dataToSign, tlv.toByteArray());
                signedCertificate.addTLVToValue(tlv);
            }
        }

        // Sign the data.
        byte[] signature = CryptoUtils.signECDSA(signatureKey, signatureKeyCurveReference, dataToSign);

        // Add the signature to the certificate.
        signedCertificate.addTLVToValue(new PrimitiveTLV(0x5F37, signature));

        return signedCertificate;
    }

    public static class CertificateVerificationOutputRSA {
        public boolean verified = false;
        public byte[] modulus = new byte[0];
        public byte[] publicExponent = new byte[0];
    }

    public static CertificateVerificationOutputRSA verifyCASDCertificateRSA(ConstructedTLV certificate, byte[] verificationKeyModulus, byte[] verificationKeyPublicExponent) {
        return verifyCertificateRSA(certificate, verificationKeyModulus, verificationKeyPublicExponent, CASD_RSA_CERTIFICATE_SIGNED_TAGS);
    }

    public static CertificateVerificationOutputRSA verifyAPSDCertificateRSA(ConstructedTLV certificate, byte[] verificationKeyModulus, byte[] verificationKeyPublicExponent) {
        return verifyCertificateRSA(certificate, verificationKeyModulus, verificationKeyPublicExponent, APSD_RSA_CERTIFICATE_SIGNED_TAGS);
    }

    public static CertificateVerificationOutputRSA verifyCertificateRSA(ConstructedTLV certificate, byte[] verificationKeyModulus, byte[] verificationKeyPublicExponent, List<Integer> signedTags) {

        // Initialise return value.
        CertificateVerificationOutputRSA out = new CertificateVerificationOutputRSA();

        // Step 1: Concatenate m2 tlv values.
        byte[] m2Key = new byte[0];
        if (certificate.getTLV(0x5F38).size() == 1) {
            m2Key = Bytes.concatenate(m2Key, certificate.getTLV(0x5F38).get(0).getValue());
        }

        byte[] m2Other = new byte[0];
        for (int tag : signedTags) {
            if (certificate.getTLV(tag).size() == 1) {
                m2Other = Bytes.concatenate(m2Other, certificate.getTLV(tag).get(0).toByteArray());
            }
        }

        // Whether we're using scheme 1 or scheme 2 depends on the size of the signature key.
        boolean usingScheme2 = false;
        if (verificationKeyModulus.length > 128) {
            usingScheme2 = true;
        }

        // Verify signature.
        ISO9796P2SchemeNVerificationOutput verificationOutput = new ISO9796P2SchemeNVerificationOutput();
        // With no single 5F37 the output stays unverified and the key fields stay empty.
        if (certificate.getTLV(0x5F37).size() == 1) {

            byte[] signatureData = certificate.getTLV(0x5F37).get(0).getValue();

            // Perform RSA public key operation on signature data.
            byte[] signatureDataPlainText = RSAOperations.decryptRSA(signatureData, verificationKeyModulus, verificationKeyPublicExponent);

            // Verify.
            if (usingScheme2) {
                // Use ISO/IEC 9796-2 scheme 2 with SHA-256
                verificationOutput = iso9796P2Scheme2Verify(DigestAlgorithm.SHA256, verificationKeyModulus.length*8, signatureDataPlainText, Bytes.concatenate(m2Key, m2Other));
            } else {
                // Use ISO/IEC 9796-2 scheme 1 with SHA-1
                verificationOutput = iso9796P2Scheme1Verify(DigestAlgorithm.SHA1, signatureDataPlainText, Bytes.concatenate(m2Key, m2Other));
            }
        }
        if (verificationOutput.verified) {
            out.verified = true;

            // Retrieve the public key from the recovered message.
            byte[] tlv7F49 = Bytes.concatenate(verificationOutput.recovered, m2Key);
            List<TLV> publicKeyTLVs = TLVUtils.parseBytes(tlv7F49);
            if (publicKeyTLVs.size() == 1 && publicKeyTLVs.get(0).isConstructed()) {
                ConstructedTLV publicKeyTLV = (ConstructedTLV) publicKeyTLVs.get(0);

                if (publicKeyTLV.getTLV(0x82).size() == 1) {
                    out.publicExponent = publicKeyTLV.getTLV(0x82).get(0).getValue();
                }

                if (publicKeyTLV.getTLV(0x81).size() == 1) {
                    out.modulus = publicKeyTLV.getTLV(0x81).get(0).getValue();
                }
            }
        }

        return out;
    }

    public static class CertificateVerificationOutputECC {
        public boolean verified = false;
        public byte[] key = new byte[0];
        public byte[] curveReference = new byte[0];
    }

    public static CertificateVerificationOutputECC verifyCASDCertificateECC(ConstructedTLV certificate, byte[] verificationKey, byte[] verificationKeyCurveReference) {
        return verifyCertificateECC(certificate, verificationKey, verificationKeyCurveReference, CASD_ECC_CERTIFICATE_SIGNED_TAGS);
    }

    public static CertificateVerificationOutputECC verifyCertificateECC(ConstructedTLV certificate, byte[] verificationKey, byte[] verificationKeyCurveReference, List<Integer> signedTags) {

        // Initialise return value.
        CertificateVerificationOutputECC out = new CertificateVerificationOutputECC();

        // Get the data to check signature on.
        byte[] signedData = new byte[0];
        for (int tag : signedTags) {
            if (certificate.getTLV(tag).size() == 1) {
                signedData = Bytes.concatenate(signedData, certificate.getTLV(tag).get(0).toByteArray());
            }
        }

        // Get the key from the certificate.
        byte[] key = new byte[0];
        byte[] curveReference = new byte[0];
        // Missing key fields stay empty rather than throwing.
        if (certificate.getTLV(0x7F49).size() == 1 && certificate.getTLV(0x7F49).get(0).isConstructed()) {
            ConstructedTLV keyTLV = (ConstructedTLV) certificate.getTLV(0x7F49).get(0);
            if (keyTLV.getTLV(0xB0).size() == 1) {
                key = keyTLV.getTLV(0xB0).get(0).getValue();
            }
            if (keyTLV.getTLV(0xF0).size() == 1) {
                curveReference = keyTLV.getTLV(0xF0).get(0).getValue();
            }
        }

        // Get the signature from the certificate.
        byte[] signature = new byte[0];
        if (certificate.getTLV(0x5F37).size() == 1) {
            signature = certificate.getTLV(0x5F37).get(0).getValue();
        }

        // Verify signature.
        boolean verified = CryptoUtils.verifyECDSA(verificationKey, verificationKeyCurveReference, signedData, signature);
        // The key and curve read from the certificate are published only when the signature
        // checks. Otherwise they stay empty.
        if (verified) {
            out.verified = true;
            out.key = key;
            out.curveReference = curveReference;
        }

        return out;
    }

    //---------------------------------------------------------------------------------------
    // Scenario #2B
    public static byte[] createScenario2BParameter() {
        // The scenario 2B parameter is the single byte 04, with no option byte.
        return Bytes.bytes("04");
    }

    public static List<TLV> createOptionalA6TLVsForScenario2B(byte[] keyVersionNumber, byte[] initialSequenceCounter, byte[] securityDomainImageNumber) {
        List<TLV> optionalTLVs = new ArrayList<>();

        if (keyVersionNumber != null) {
            // Key version number
            optionalTLVs.add(new PrimitiveTLV(0x83, keyVersionNumber));
        }

        // Initial sequence counter.
        if (initialSequenceCounter != null) {
            optionalTLVs.add(new PrimitiveTLV(0x91, initialSequenceCounter));
        }

        // Tag '45'
        if (securityDomainImageNumber != null) {
            // The Security Domain Image Number
            optionalTLVs.add(new PrimitiveTLV(0x45, securityDomainImageNumber));
        }

        return optionalTLVs;
    }

    public static ISOCommand generateStoreDataForScenario2B(
        byte[] scenario,
        byte[] keyUsage,
        byte[] keyType,
        byte[] keyLength,
        List<TLV> optionalTLVs,
        byte[] enc,
        byte[] mac,
        byte[] dek,
        byte[] casdKeyModulus,
        byte[] casdKeyPublicExponent) {

        //----------------------------------------------------------------------------------
        // Create DGI 'A6'

        // Main TLVs
        PrimitiveTLV scenarioTLV = new PrimitiveTLV(0x90, scenario);
        PrimitiveTLV keyUsageTLV = new PrimitiveTLV(0x95, keyUsage);
        PrimitiveTLV keyTypeTLV = new PrimitiveTLV(0x80, keyType);
        PrimitiveTLV keyLengthTLV = new PrimitiveTLV(0x81, keyLength);

        // Add main TLVs to A6 TLV
        ConstructedTLV keyInfoTLV = new ConstructedTLV(0xA6, scenarioTLV);
        keyInfoTLV.addTLVToValue(keyUsageTLV);
        keyInfoTLV.addTLVToValue(keyTypeTLV);
        keyInfoTLV.addTLVToValue(keyLengthTLV);

        // Add Key Version Number.
        // Note: The Key Version Number is optional.
        for (TLV tlv : optionalTLVs) {
            if (tlv.getTag() == 0x83) {
                keyInfoTLV.addTLVToValue(tlv);
            }
        }

        // Add Sequence Counter.
        // Note: The Sequence Counter is optional.
        for (TLV tlv : optionalTLVs) {
            if (tlv.getTag() == 0x91) {
                keyInfoTLV.addTLVToValue(tlv);
            }
        }

        // Add (CA) Security Domain Image Number.
        // Note: The (CA) Security Domain Image Number is optional.
        for (TLV tlv : optionalTLVs) {
            if (tlv.getTag() == 0x45) {
                keyInfoTLV.addTLVToValue(tlv);
            }
        }

        // Create the DGI.
        DGI keyInfoDGI = new DGI(0xA6, keyInfoTLV.toByteArray());

        //----------------------------------------------------------------------------------
        // Create DGI '8010'

        // Calculate required output length.
        // The RSA operation will be applied to a 'block' padded to this length.
        int requiredOutputLength = casdKeyModulus.length;

        // Pad the data.
        byte[] plainTextData = padDataPKCS(Bytes.concatenate(enc, mac, dek), 2, requiredOutputLength);

        // Encrypt.
        byte[] encryptedData = RSAOperations.encryptRSA(plainTextData, casdKeyModulus, casdKeyPublicExponent);

        // Create the DGI.
        DGI keysDGI = new DGI(0x8010, encryptedData);

        //----------------------------------------------------------------------------------
        // Create STORE DATA - LAST BLOCK - No response requested.
        StoreDataCommand storeDataCommand = new StoreDataCommand();
        storeDataCommand.lastBlock();
        storeDataCommand.blockNumber(0);
        storeDataCommand.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        storeDataCommand.data(Bytes.concatenate(keyInfoDGI.toByteArray(), keysDGI.toByteArray()));

        return storeDataCommand;
    }

    //---------------------------------------------------------------------------------------
    // Scenario #3
    public static byte[] createScenario3Parameter(boolean doNotDeleteExistingKeys, boolean useDRInDerivationProcess, boolean useHostIDAndCardIDInDerivationProcess) {
        // Bit 0x01 keeps existing keys, bit 0x02 adds DR and bit 0x04 adds Host ID and Card ID.
        // For example, all three set gives 03 07.
        byte scenarioParameter = 0x00;
        if (doNotDeleteExistingKeys) {
            scenarioParameter |= 0x01;
        }
        if (useDRInDerivationProcess) {
            scenarioParameter |= 0x02;
        }
        if (useHostIDAndCardIDInDerivationProcess) {
            scenarioParameter |= 0x04;
        }

        return Bytes.concatenate(Bytes.bytes("03"), Bytes.bytes(scenarioParameter));
    }

    public static List<TLV> createOptionalA6TLVsForScenario3(byte[] keyAccess, byte[] keyIdentifier, byte[] initialSequenceCounter, byte[] securityDomainImageNumber) {
        List<TLV> optionalTLVs = new ArrayList<>();

        // Key Access.
        if (keyAccess != null) {
            optionalTLVs.add(new PrimitiveTLV(0x96, keyAccess));
        }

        // Key Identifier.
        if (keyIdentifier != null) {
            optionalTLVs.add(new PrimitiveTLV(0x82, keyIdentifier));
        }

        // Initial sequence counter.
        if (initialSequenceCounter != null) {
            optionalTLVs.add(new PrimitiveTLV(0x91, initialSequenceCounter));
        }

        // Tag '45'
        if (securityDomainImageNumber != null) {
            // The Security Domain Image Number
            optionalTLVs.add(new PrimitiveTLV(0x45, securityDomainImageNumber));
        }

        return optionalTLVs;
    }

    public static ISOCommand generateStoreDataForScenario3(
            byte[] scenario,
            byte[] keyUsage,
            byte[] keyType,
            byte[] keyLength,
            byte[] keyVersionNumber,
            List<TLV> optionalTLVs,
            byte[] hostID,
            byte[] publicKey) {

        //----------------------------------------------------------------------------------
        // Create DGI 'A6'

        // Mandatory TLVs
        PrimitiveTLV scenarioTLV = new PrimitiveTLV(0x90, scenario);
        PrimitiveTLV keyUsageTLV = new PrimitiveTLV(0x95, keyUsage);
        PrimitiveTLV keyTypeTLV = new PrimitiveTLV(0x80, keyType);
        PrimitiveTLV keyLengthTLV = new PrimitiveTLV(0x81, keyLength);
        PrimitiveTLV keyVersionNumberTLV = new PrimitiveTLV(0x83, keyVersionNumber);

        // Add mandatory TLVs to A6 TLV
        ConstructedTLV keyInfoTLV = new ConstructedTLV(0xA6, scenarioTLV);
        keyInfoTLV.addTLVToValue(keyUsageTLV);

        // Add Key Access (optional).
        for (TLV tlv : optionalTLVs) {
            if (tlv.getTag() == 0x96) {
                keyInfoTLV.addTLVToValue(tlv);
            }
        }

        keyInfoTLV.addTLVToValue(keyTypeTLV);
        keyInfoTLV.addTLVToValue(keyLengthTLV);

        // Add Key Identifier (optional).
        for (TLV tlv : optionalTLVs) {
            if (tlv.getTag() == 0x82) {
                keyInfoTLV.addTLVToValue(tlv);
            }
        }

        keyInfoTLV.addTLVToValue(keyVersionNumberTLV);

        // Add Sequence Counter (optional).
        for (TLV tlv : optionalTLVs) {
            if (tlv.getTag() == 0x91) {
                keyInfoTLV.addTLVToValue(tlv);
            }
        }

        // Add (CA) Security Domain Image Number (optional).
        for (TLV tlv : optionalTLVs) {
            if (tlv.getTag() == 0x45) {
                keyInfoTLV.addTLVToValue(tlv);
            }
        }

        // Add Host ID if the scenario parameter requests Host ID and Card ID in the derivation.
        if ((scenario[1] & (byte) 0x04) == (byte) 0x04) {
            keyInfoTLV.addTLVToValue(new PrimitiveTLV(0x84, hostID));
        }

        // Create the DGI.
        DGI keyInfoDGI = new DGI(0xA6, keyInfoTLV.toByteArray());

        //----------------------------------------------------------------------------------
        // Create DGI '7F49'
        DGI publicKeyDGI = new DGI(0x7F49, publicKey);

        //----------------------------------------------------------------------------------
        // Create STORE DATA - LAST BLOCK - Response requested.
        StoreDataCommand storeDataCommand = new StoreDataCommand();
        storeDataCommand.responseDataExpected();
        storeDataCommand.lastBlock();
        storeDataCommand.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
        storeDataCommand.data(Bytes.concatenate(keyInfoDGI.toByteArray(), publicKeyDGI.toByteArray()));
        return storeDataCommand;
    }

    public static class Scenario3ResponseOutput {
        public boolean verified = false;
        public List<byte[]> derivedKeys = new ArrayList<>();
    }

    public static Scenario3ResponseOutput processStoreDataResponseForScenario3(ISOCommand cmd, ISOResponse rsp, byte[] privateKey, byte[] publicKey, byte[] curveReference, byte[] issuerImageNumber, byte[] cardImageNumber) {

        // Initialise return value.
        Scenario3ResponseOutput scenario3ResponseOutput = new Scenario3ResponseOutput();

        // Check response indicates no error
        if (!(rsp.getStatusWord() == 0x9000)) {
            throw new IllegalStateException("Response indicates failure");
        }

        // Parse the DGIs in the command data.
        List<DGI> dgis = DGIUtils.parseBytes(cmd.getCommandData());

        // Check if at least two DGIs found
        if (dgis.size() < 2) {
            throw new IllegalArgumentException("Invalid number of DGIs found in command data");
        }

        // Parse the value of the key info DGI (DGI A6).
        DGI keyInfoDGI = dgis.get(0);
        List<TLV> keyInfoTLVs = TLVUtils.parseBytes(keyInfoDGI.getValue());

        // Check key info TLV found
        if (keyInfoTLVs.size() != 1 || !keyInfoTLVs.get(0).isConstructed()) {
            throw new IllegalArgumentException("Invalid key info found in key info DGI");
        }

        // Check scenario is the expected value.
        ConstructedTLV keyInfoTLV = (ConstructedTLV) keyInfoTLVs.get(0);
        byte[] scenario = getSingleTLV(keyInfoTLV, 0x90).getValue();
        // The scenario must be exactly two bytes, 03 followed by the option byte. Its bits 0x02
        // and 0x04 drive which shared-info fields follow.
        if (!(scenario.length == 2 && scenario[0] == (byte) 0x03)) {
            throw new IllegalArgumentException("Invalid scenario field: " + Bytes.hexString(scenario));
        }

        // Get key info fields to include in shared info.
        byte[] keyUsage = getSingleTLV(keyInfoTLV, 0x95).getValue();
        byte[] keyType = getSingleTLV(keyInfoTLV, 0x80).getValue();
        byte[] keyLength = getSingleTLV(keyInfoTLV, 0x81).getValue();

        // Calculate the shared secret (shS) using the private key and public key.
        byte[] shS = CryptoUtils.calculateECKAShS(privateKey, publicKey, curveReference);

        // Parse the response data.
        List<TLV> responseTLVs = TLVUtils.parseBytes(rsp.getResponseData());

        // Find Derivation Random (DR) and Receipt if included in response.
        byte[] derivationRandom = new byte[0];
        byte[] receipt = new byte[0];
        // If a tag repeats, the last value wins. A missing DR or receipt stays empty, so the
        // receipt then never matches.
        for (TLV tlv : responseTLVs) {
            if (tlv.getTag() == 0x85) {
                derivationRandom = tlv.getValue();
            }
            if (tlv.getTag() == 0x86) {
                receipt = tlv.getValue();
            }
        }

        // Required output length for the key derivation.
        int requiredSize = 512;

        // Digest algorithm used for the key derivation.
        DigestAlgorithm digestAlgorithm = DigestAlgorithm.SHA256;

        // Only include Derivation Random in shared info if requested in input.
        byte[] dr = new byte[0];
        if ((scenario[1] & (byte) 0x02) == (byte) 0x02) {
            dr = derivationRandom;
        }

        // Only include Host ID, Issuer Image Number and Card Image Number in shared info if requested in input.
        byte[] hostID = new byte[0];
        byte[] iin = new byte[0];
        byte[] cin = new byte[0];
        // Each of these three fields is length-prefixed, unlike the plain fields before them.
        if ((scenario[1] & (byte) 0x04) == (byte) 0x04) {
            hostID = lv(getSingleTLV(keyInfoTLV, 0x84).getValue());
            iin = lv(issuerImageNumber);
            cin = lv(cardImageNumber);
        }

        // Create shared info from DGI input and additional inputs.
        byte[] sharedInfo = Bytes.concatenate(keyUsage, keyType, keyLength, dr, hostID, iin, cin);

        // Derive the key block from the shared secret and shared info.
        byte[] keyBlock = CryptoUtils.kdfX963(shS, requiredSize, sharedInfo, digestAlgorithm);

        // Keep track of how much of the key block has been consumed for key derivation.
        int keyBlockOffset = 0;

        // Derive key to be used for calculating Receipt.
        byte[] receiptKey = Bytes.sub(keyBlock, keyBlockOffset, byteArrayToInt(keyLength));
        keyBlockOffset += receiptKey.length;

        // Calculate Receipt.

        // Specify data over which the receipt will be calculated.
        byte[] receiptData = keyInfoTLV.toByteArray();
        // DR is included in the receipt data as a 85 TLV only when bit 0x02 is set, mirroring the
        // shared info.
        if ((scenario[1] & (byte) 0x02) == (byte) 0x02) {
            receiptData = Bytes.concatenate(receiptData, new PrimitiveTLV(0x85, dr).toByteArray());
        }

        // Calculate expected receipt.
        byte[] expectedReceipt = new byte[0];

        // The receipt calculation depends on the key type.
        switch (byteArrayToInt(keyType)) {
            // Key type 80 uses a retail MAC over DES-padded data, and 88 uses AES-CMAC. Any other
            // type throws before any keys are returned.
            case 0x80:

                // Pad data to 8-byte block size.
                byte[] paddedReceiptData = GlobalPlatformCryptographicOperations.addDESPadding(receiptData);

                // MAC data with retail MAC.
                expectedReceipt = GlobalPlatformCryptographicOperations.calculateRetailMAC(paddedReceiptData, receiptKey);
                break;

            case 0x88:

                // MAC data with AES-CMAC.
                expectedReceipt = GlobalPlatformCryptographicOperations.calculateAESCMAC(receiptData, receiptKey);
                break;

            default:
                throw new SimulationException("Unsupported key type for receipt calculation: " + Bytes.hexString(keyType));
        }

        // Check the receipt returned by the card.
        if (Bytes.isEqual(receipt, expectedReceipt)) {
            scenario3ResponseOutput.verified = true;
        }

        //----------------------------------------------------------------------------------
        // Parse keys.
        byte[] tmp = new byte[0];

        // Each key takes the next keyLength bytes, so four keys of 16 bytes consume the first 64
        // bytes of the block.
        tmp = Bytes.sub(keyBlock, keyBlockOffset, byteArrayToInt(keyLength));
        keyBlockOffset += tmp.length;
        scenario3ResponseOutput.derivedKeys.add(tmp);

        tmp = Bytes.sub(keyBlock, keyBlockOffset, byteArrayToInt(keyLength));
        keyBlockOffset += tmp.length;
        scenario3ResponseOutput.derivedKeys.add(tmp);

        tmp = Bytes.sub(keyBlock, keyBlockOffset, byteArrayToInt(keyLength));
        keyBlockOffset += tmp.length;
        scenario3ResponseOutput.derivedKeys.add(tmp);

        // All done.
        return scenario3ResponseOutput;
    }

    private static TLV getSingleTLV(ConstructedTLV parentTLV, int tag) {
        List<TLV> tlvs = parentTLV.getTLV(tag);

        // Absence or duplication of a required child TLV is treated as malformed input.
        if (tlvs.size() == 0) {
            throw new IllegalArgumentException("No matching child TLVs found " + Bytes.hexString(Bytes.bytes(tag)));
        }
        if (tlvs.size() > 1) {
            throw new IllegalArgumentException("Multiple matching child TLVs found " + Bytes.hexString(Bytes.bytes(tag)));
        }

        return tlvs.get(0);
    }

    /**
     * Prefixes a single length byte. For example, 3 bytes of data give 03 followed by the data.
     * More than 255 bytes throws.
     */
    private static byte[] lv(byte[] data) {
        if (data.length > 255) {
            throw new IllegalArgumentException("Data length exceeds single byte");
        }
        return Bytes.concatenate(Bytes.bytes(data.length), data);
    }

    private static int byteArrayToInt(byte[] data) {
        // Reads the bytes as an unsigned hex number, so "10" gives 16. Values above 0x7FFFFFFF,
        // such as five or more bytes or a set top bit in four, throw NumberFormatException.
        return Integer.parseInt(Bytes.hexString(data), 16);
    }

    private static byte[] padDataPKCS(byte[] data, int paddingType, int requiredOutputLength) {

        // Calculate how much random padding is needed.
        int requiredPaddingLength = requiredOutputLength - data.length - 3;

        // Create array of appropriate size for required padding.
        byte[] padding = new byte[requiredPaddingLength];

        // Only padding type 2 (random non-zero padding bytes) is supported.
        if (paddingType == 2) {

            // The padding bytes must be random and different from zero.
            new SecureRandom().nextBytes(padding);
            for (int i = 0; i < padding.length; i++) {
                // Zero padding bytes are replaced so that the only zero after the type byte is the
                // separator before the data.
                if (padding[i] == (byte) 0x00) {
                    padding[i] = (byte) 0xA4;
                }
            }

            // Concatenate the padding with the data to create the correctly formatted byte array.
            byte[] paddedData = Bytes.concatenate(Bytes.bytes(0x00), Bytes.bytes(paddingType), padding, Bytes.bytes(0x00), data);
            return paddedData;
        } else {
            throw new IllegalArgumentException("Unsupported padding type: " + paddingType);
        }
    }

    //-----------------------------------------------------------------------------------------------------
    // RSA Signature Operations
    //-----------------------------------------------------------------------------------------------------
    private static class ISO9796P2SchemeNSignatureOutput {
        public byte[] signature = new byte[0];
        public byte[] remainder = new byte[0];
    }

    //-----------------------------------------------------------------------------------------------------
    // ISO/IEC 9796-2 Signature Scheme 1
    private static ISO9796P2SchemeNSignatureOutput iso9796P2Scheme1Sign(DigestAlgorithm digestAlgorithm, int k, byte[] m) {

        // Initialise return value.
        ISO9796P2SchemeNSignatureOutput output = new ISO9796P2SchemeNSignatureOutput();

        // Initialise.
        int lh = digestAlgorithm.getDigestLength() * 8;
        byte[] trailer = Bytes.bytes("BC");
        int eightT = trailer.length * 8;
        // Bits left for m1 after header, hash and trailer. With k = 1024 and SHA-1: 1024 - 160 - 8
        // - 8 = 848 bits, so m1 holds up to 106 bytes.
        int capacity = k - lh - eightT - 8;

        // Split m into m1 and m2 with respect to capacity.
        byte[] m1 = Bytes.head(m, capacity/8);
        byte[] m2 = Bytes.allButFirst(m, m1.length);

        // Calculate message hash.
        byte[] H = DigestOperations.createDigest(digestAlgorithm, m);

        // Calculate header byte.
        int header = 0;
        // High nibble 0x40 means the whole message is recoverable and 0x60 means partial recovery.
        // Low nibble 0x0B means padding follows and 0x0A means m1 fills the capacity.
        header |= (m1.length == m.length)? 0x40 : 0x60;
        header |= ((m1.length * 8) < capacity)? 0x0B : 0x0A;

        // Create F
        byte[] F = new byte[0];

        // Add the header byte to F.
        F = Bytes.concatenate(F, Bytes.bytes(header));

        // Calculate required padding length.
        int requiredPaddingLength = (capacity - (m1.length * 8))/8;

        // Add required padding to F.
        if (requiredPaddingLength >= 2) {
            F = Bytes.concatenate(F, Bytes.data(requiredPaddingLength-1, 0xBB));
        }
        if (requiredPaddingLength >= 1) {
            F = Bytes.concatenate(F, Bytes.bytes("BA"));
        }

        // Add message data to F.
        F = Bytes.concatenate(F, m1, H, trailer);

        // Save results.
        output.signature = F;
        output.remainder = m2;

        // All done.
        return output;
    }

    //-----------------------------------------------------------------------------------------------------
    // ISO/IEC 9796-2 Signature Scheme 2
    private static ISO9796P2SchemeNSignatureOutput iso9796P2Scheme2Sign(DigestAlgorithm digestAlgorithm, int k, byte[] m) {

        // Initialise return value.
        ISO9796P2SchemeNSignatureOutput output = new ISO9796P2SchemeNSignatureOutput();

        // Initialise.
        int lh = digestAlgorithm.getDigestLength() * 8;
        int ls = lh;                       // Salt length equals the digest length.
        byte[] trailer = Bytes.bytes("BC");
        int eightT = trailer.length * 8;
        // With k = 2048 and SHA-256 (32-byte salt): 2048 - 256 - 256 - 8 - 8 = 1520 bits, so m1
        // holds up to 190 bytes.
        int capacity = k - ls - lh - eightT - 8;

        // Split m into m1 and m2 with respect to capacity.
        byte[] m1 = Bytes.head(m, capacity/8);
        byte[] m2 = Bytes.allButFirst(m, m1.length);

        // Encode the bit length of m1.
        long m1BitLength = m1.length * 8L;
        // The 8-byte big-endian bit length of m1 goes into the hash. For example, 190 bytes gives
        // 1520 = 0x5F0.
        byte[] C = int64ToBytesBigEndian(m1BitLength);

        // Create the 'salt'.
        byte[] S = new byte[lh / 8];
        SecureRandom random = new SecureRandom();
        random.nextBytes(S);

        // Calculate the hash
        byte[] H = DigestOperations.createDigest(digestAlgorithm, Bytes.concatenate(C, m1, DigestOperations.createDigest(digestAlgorithm, m2), S));

        // Prepare d
        byte[] D = Bytes.concatenate(Bytes.bytes("01"), m1, S);

        // Pad d as appropriate for capacity.
        D = Bytes.concatenate(Bytes.data(((k - (D.length * 8) - lh - eightT)/8), 0x00), D);

        // Generate N
        int ln = D.length * 8;
        byte[] N = iso9796P2MGF1(digestAlgorithm, H, ln);

        // XOR D with N to obtain dPrime.
        byte[] dPrime = xorArray(D, N);

        // Create signature.
        byte[] F = Bytes.concatenate(dPrime, H, trailer);

        // Modify the first bit of F.
        F[0] &= (byte)0x7F;

        // Save results.
        output.signature = F;
        output.remainder = m2;

        // All done.
        return output;
    }

    //-----------------------------------------------------------------------------------------------------
    // ISO/IEC 9796-2 Signature Verification
    private static class ISO9796P2SchemeNVerificationOutput {
        public boolean verified = false;
        public byte[] recovered = new byte[0];
    }

    /**
     * Unlike scheme 2, no key size is needed, because the block layout is read from the header,
     * padding and trailer.
     */
    private static ISO9796P2SchemeNVerificationOutput iso9796P2Scheme1Verify(DigestAlgorithm digestAlgorithm, byte[] signatureDataPlainText, byte[] m2) {

        // Initialise return value.
        ISO9796P2SchemeNVerificationOutput verificationOutput = new ISO9796P2SchemeNVerificationOutput();

        // Initialise.
        byte[] m1 = new byte[0];
        byte[] actualDigest = new byte[0];
        byte[] expectedDigest = new byte[0];

        // Verify message trailer.
        byte[] trailer = Bytes.tail(signatureDataPlainText, 1);
        // A one-byte BC trailer and a two-byte trailer ending in CC are both accepted. The trailer
        // length then shifts where the digest is located.
        if (!(Bytes.isEqual(trailer, Bytes.bytes("BC")) || Bytes.isEqual(trailer, Bytes.bytes("CC")))) {
            throw new CryptographicOperationException("iso9796P2Scheme1Verify: Invalid message trailer " + Bytes.hexString(trailer));
        }
        if (Bytes.isEqual(trailer, Bytes.bytes("CC"))) {
            trailer = Bytes.tail(signatureDataPlainText, 2);
        }

        // Extract header.
        int header = Bytes.toInt(signatureDataPlainText[0]);

        // Extract padding length.
        int paddingLength = 0;
        // Only a header whose low nibble is 0x0B carries padding. The count includes the closing
        // BA, and any other byte throws.
        if ((header & 0x0F) == 0x0B) {
            for (int i = 1; i < signatureDataPlainText.length;) {
                if (signatureDataPlainText[i] == (byte)0xBB) {
                    paddingLength++;
                    i++;
                } else if (signatureDataPlainText[i] == (byte)0xBA) {
                    paddingLength++;
                    break;
                } else {
                    throw new CryptographicOperationException("Unknown signature padding scheme");
                }
            }
        }

        // Extract m1.
        int m1Index = 1 + paddingLength;
        // m1 is everything between the header and padding and the digest plus trailer. Nothing
        // more is checked about its length here.
        int messageLength = signatureDataPlainText.length - 1 - paddingLength - digestAlgorithm.getDigestLength() - trailer.length;
        m1 = Bytes.sub(signatureDataPlainText, m1Index, messageLength);

        // Extract digest.
        int digestIndex = 1 + paddingLength + messageLength;
        actualDigest = Bytes.sub(signatureDataPlainText, digestIndex, digestAlgorithm.getDigestLength());

        // Concatenate to form message which was passed to certificate authority signing operation.
        byte[] m = Bytes.concatenate(m1, m2);

        // Calculate expected digest.
        expectedDigest = DigestOperations.createDigest(digestAlgorithm, m);

        // Compare actual and expected digest.
        if (Bytes.isEqual(actualDigest, expectedDigest)) {
            verificationOutput.verified = true;
            verificationOutput.recovered = m1;
        }

        // All done.
        return verificationOutput;
    }

    private static ISO9796P2SchemeNVerificationOutput iso9796P2Scheme2Verify(DigestAlgorithm digestAlgorithm, int k, byte[] fStar, byte[] m2) {

        // Initialise return value.
        ISO9796P2SchemeNVerificationOutput output = new ISO9796P2SchemeNVerificationOutput();

        // Verify message trailer.
        byte[] trailer = Bytes.tail(fStar, 1);
        if (!(Bytes.isEqual(trailer, Bytes.bytes("BC")) || Bytes.isEqual(trailer, Bytes.bytes("CC")))) {
            throw new CryptographicOperationException("iso9796P2Scheme2Verify: Invalid message trailer " + Bytes.hexString(trailer));
        }
        if (Bytes.isEqual(trailer, Bytes.bytes("CC"))) {
            trailer = Bytes.tail(fStar, 2);
        }

        // Initialise.
        int eightT = trailer.length * 8;
        int lh = digestAlgorithm.getDigestLength() * 8;
        int ls = lh;

        // Extract d'* and hStar.
        byte[] dPrimeStar = Bytes.head(fStar, (k - lh - eightT)/8);
        byte[] hStar = Bytes.sub(fStar, dPrimeStar.length, lh/8);

        // Generate Nstar.
        byte[] nStar = iso9796P2MGF1(digestAlgorithm, hStar, dPrimeStar.length*8);

        // Regenerate dStar - d*
        byte[] dStar = xorArray(dPrimeStar, nStar);

        // Modify the first bit of dStar.
        dStar[0] &= (byte)0x7F;

        // Parse d*.
        byte[] sStar = new byte[0];
        byte[] m1Star = new byte[0];

        boolean foundFirstBit = false;
        for (int i = 0; i < dStar.length; i++) {
            // The first 01 byte ends the zero padding. What follows is m1, except the last ls/8
            // bytes, which are the salt.
            if (dStar[i] == (byte) 0x01) {
                sStar = Bytes.tail(dStar, ls/8);
                m1Star = Bytes.allButFirst(Bytes.allButLast(dStar, sStar.length), i+1);
                foundFirstBit = true;
                break;
            }
        }
        // If no separator is found, the result is returned unverified instead of throwing.
        if (!foundFirstBit) {
            return output;
        }

        // Encode the bit length of m1*.
        long m1StarBitLength = m1Star.length * 8L;
        byte[] C = int64ToBytesBigEndian(m1StarBitLength);

        // Calculate expected H.
        byte[] expectedH = DigestOperations.createDigest(digestAlgorithm, Bytes.concatenate(C, m1Star, DigestOperations.createDigest(digestAlgorithm, m2), sStar));

        // Determine if hStar and expectedH are the same.
        if (Bytes.isEqual(hStar, expectedH)) {
            output.verified = true;
            output.recovered = m1Star;
        }

        // All done.
        return output;
    }

    //-----------------------------------------------------------------------------------------------------
    // ISO/IEC 9796-2 Mask Generation Function 1
    private static byte[] iso9796P2MGF1(DigestAlgorithm digestAlgorithm, byte[] z, int ln) {
        int lh = digestAlgorithm.getDigestLength() * 8;
        byte[] n = new byte[0];
        int i = 0;
        do {
            byte[] c = int32ToBytesBigEndian(i);
            n = Bytes.concatenate(n, DigestOperations.createDigest(digestAlgorithm, Bytes.concatenate(z, c)));
            i++;
        } while(i < (ln / lh) + ((ln % lh > 0)? 1 : 0));
        return Bytes.head(n, ln/8);
    }

    private static byte[] int32ToBytesBigEndian(int i) {
        byte[] iBytes = new byte[4];
        iBytes[0] = (byte) (i >> 24);
        iBytes[1] = (byte) (i >> 16);
        iBytes[2] = (byte) (i >> 8);
        iBytes[3] = (byte) i;
        return iBytes;
    }

    private static byte[] int64ToBytesBigEndian(long i) {
        byte[] iBytes = new byte[8];
        iBytes[0] = (byte) (i >> 56);
        iBytes[1] = (byte) (i >> 48);
        iBytes[2] = (byte) (i >> 40);
        iBytes[3] = (byte) (i >> 32);
        iBytes[4] = (byte) (i >> 24);
        iBytes[5] = (byte) (i >> 16);
        iBytes[6] = (byte) (i >> 8);
        iBytes[7] = (byte) i;
        return iBytes;
    }

    /**
     * The result has a's length. b must be at least as long as a.
     */
    private static byte[] xorArray(byte[] a, byte[] b) {
        byte[] xa = new byte[a.length];
        System.arraycopy(a, 0, xa, 0, a.length);
        for (int i = 0; i < a.length; i++) {
            xa[i] ^= b[i];
        }
        return xa;
    }
}
