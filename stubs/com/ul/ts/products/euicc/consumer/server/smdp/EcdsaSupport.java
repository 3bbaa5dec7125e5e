/*
 * Stand-in helper, part of the in-process SM-DP+ stand-in for the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. It has no counterpart there:
 * it holds the certificate and ECDSA plumbing (bcprov) of the stand-in classes.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import com.ul.ts.products.euicc.consumer.asn1.api.SubjectKeyIdentifier;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

final class EcdsaSupport {

    private static final SecureRandom RANDOM = new SecureRandom();

    private EcdsaSupport() {
    }

    /**
     * ECDSA with SHA-256, given as r || s with each half as long as the curve order (the SGP.22
     * signature format).
     */
    static byte[] sign(final ECPrivateKey privateKey, final byte[] data) {
        final ECPrivateKeyParameters keyParameters = keyParameters(privateKey);
        final SHA256Digest digest = new SHA256Digest();
        final byte[] hash = new byte[digest.getDigestSize()];
        digest.update(data, 0, data.length);
        digest.doFinal(hash, 0);

        final ECDSASigner signer = new ECDSASigner();
        signer.init(true, new ParametersWithRandom(keyParameters, RANDOM));
        final BigInteger[] rs = signer.generateSignature(hash);
        final int length = (keyParameters.getParameters().getN().bitLength() + 7) / 8;
        return Arrays.concatenate(BigIntegers.asUnsignedByteArray(length, rs[0]), BigIntegers.asUnsignedByteArray(length, rs[1]));
    }

    /**
     * A fresh public key on the curve of the given key, as an uncompressed point; the private
     * half is dropped.
     */
    static byte[] generatePublicPoint(final ECPrivateKey privateKey) {
        final ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(keyParameters(privateKey).getParameters(), RANDOM));
        return ((ECPublicKeyParameters) generator.generateKeyPair().getPublic()).getQ().getEncoded(false);
    }

    static Certificate toCertificate(final X509Certificate certificate) {
        try {
            return Certificate.getInstance(certificate.getEncoded());
        } catch (CertificateEncodingException e) {
            throw new IllegalArgumentException("Cannot encode certificate", e);
        }
    }

    static SubjectKeyIdentifier subjectKeyIdentifier(final X509Certificate certificate) {
        final byte[] extension = ASN1OctetString.getInstance(certificate.getExtensionValue(Extension.subjectKeyIdentifier.getId())).getOctets();
        return SubjectKeyIdentifier.of(org.bouncycastle.asn1.x509.SubjectKeyIdentifier.getInstance(extension).getKeyIdentifier());
    }

    static SubjectKeyIdentifier authorityKeyIdentifier(final X509Certificate certificate) {
        final byte[] extension = ASN1OctetString.getInstance(certificate.getExtensionValue(Extension.authorityKeyIdentifier.getId())).getOctets();
        return SubjectKeyIdentifier.of(AuthorityKeyIdentifier.getInstance(extension).getKeyIdentifier());
    }

    private static ECPrivateKeyParameters keyParameters(final ECPrivateKey privateKey) {
        try {
            return (ECPrivateKeyParameters) ECUtil.generatePrivateKeyParameter(privateKey);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException("Unusable EC private key", e);
        }
    }
}
