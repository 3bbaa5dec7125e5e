/*
 * Creates certificates one level below given parents: for each parent pair, a fresh EC key pair is
 * generated on the parent key's curve, and its public key is certified with the parent's private
 * key. Results are keyed by the parent certificate's subject key identifier, so callers can find
 * the child issued under a given parent. Each certificate has empty issuer and subject names, a
 * fixed serial, two years of validity from the current time and a subject key identifier
 * extension.
 */
package nl.dalrenor.internal.euicc.consumer.smdp;

import com.cytador.util.Bytes;
import com.google.common.collect.ImmutableMap;
import com.ul.ts.products.euicc.consumer.asn1.api.SubjectKeyIdentifier;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.dalrenor.api.simulation.crypto.CryptographicOperationException;
import nl.dalrenor.internal.simulation.gp.CryptoUtils;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class CertificateUtils {

    private static final String OID_SUBJECT_KEY_IDENTIFIER = "2.5.29.14";

    private CertificateUtils() {
    }

    private static SubjectKeyIdentifier extractSubjectKeyIdentifier(final X509Certificate certificate) {
        // getExtensionValue returns the DER-encoded extension bytes, or null when the certificate
        // has no such extension.
        return SubjectKeyIdentifier.of(certificate.getExtensionValue(OID_SUBJECT_KEY_IDENTIFIER));
    }

    /**
     * Guava's builder throws IllegalArgumentException on build if two parents share a subject key
     * identifier, so the parents must be distinct; an empty list gives an empty map.
     */
    public static Map<SubjectKeyIdentifier, CertificatePrivateKeyPair> generateCertificatePrivateKeyPairs(final List<CertificatePrivateKeyPair> parentPairs) {
        final ImmutableMap.Builder<SubjectKeyIdentifier, CertificatePrivateKeyPair> builder = ImmutableMap.builder();
        for (final CertificatePrivateKeyPair parentPair : parentPairs) {
            final SubjectKeyIdentifier parentSKI = extractSubjectKeyIdentifier(parentPair.getCertificate());
            builder.put(parentSKI, generateCertificatePrivateKeyPair(parentPair.getPrivateKey()));
        }
        return builder.build();
    }

    private static CertificatePrivateKeyPair generateCertificatePrivateKeyPair(final ECPrivateKey parentPrivateKey) {
        final ECParameterSpec ecParameterSpec = parentPrivateKey.getParams();
        // The curve reference is looked up from the parent's domain parameters so that the child
        // key lies on the same curve.
        final byte[] ciCurveReference = CryptoUtils.lookupCurveReference(ecParameterSpec);
        return generateCertificatePrivateKeyPair(ciCurveReference, parentPrivateKey);
    }

    /**
     * privateKey is the parent signer and is not part of the result; the returned pair holds the
     * new certificate and the newly generated private key.
     */
    private static CertificatePrivateKeyPair generateCertificatePrivateKeyPair(final byte[] curveReference, final ECPrivateKey privateKey) {
        final KeyPair generatedKeyPair = CryptoUtils.generateECCKeyPair(curveReference);
        final ECPrivateKey generatedPrivateKey = (ECPrivateKey) generatedKeyPair.getPrivate();
        final X509Certificate generatedCertificate = generateCertificate(privateKey, generatedKeyPair.getPublic());
        return new CertificatePrivateKeyPair(generatedCertificate, generatedPrivateKey);
    }

    private static X509Certificate generateCertificate(final PrivateKey rootPrivateKey, final PublicKey publicKey) {
        try {
            final X500Name name = new X500Name("");
            // Every generated certificate gets the same serial number, built from these four
            // bytes.
            final BigInteger serialNumber = new BigInteger(Bytes.bytes("00 01 02 03"));
            final ZonedDateTime now = ZonedDateTime.now();
            final Date startDate = Date.from(now.toInstant());
            // Validity runs from the moment of creation to exactly two years later, computed in
            // the system default time zone.
            final Date expiryDate = Date.from(now.plusYears(2).toInstant());
            final X500Name dnName = new X500Name("");

            final JcaX509v3CertificateBuilder certificateBuilder = new JcaX509v3CertificateBuilder(
                name, serialNumber, startDate, expiryDate, dnName, publicKey
            );

            final JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
            final ASN1ObjectIdentifier subjectKeyIdentifierOID = Extension.subjectKeyIdentifier;
            final boolean notCritical = false;
            // The identifier is computed from the new public key, which is what
            // extractSubjectKeyIdentifier later reads back when such a certificate serves as a
            // parent.
            final org.bouncycastle.asn1.x509.SubjectKeyIdentifier subjectKeyIdentifier = utils.createSubjectKeyIdentifier(publicKey);
            certificateBuilder.addExtension(subjectKeyIdentifierOID, notCritical, subjectKeyIdentifier);

            final JcaContentSignerBuilder contentSignerBuilder = new JcaContentSignerBuilder("SHA256WITHECDSA");
            // Signing and conversion name the provider "BC", so BouncyCastle must be registered
            // under that name, or these steps fail and end in the wrapped exception below.
            contentSignerBuilder.setProvider("BC");
            final ContentSigner contentSigner = contentSignerBuilder.build(rootPrivateKey);

            final X509CertificateHolder x509CertificateHolder = certificateBuilder.build(contentSigner);

            final X509Certificate x509Certificate = new JcaX509CertificateConverter().setProvider("BC").getCertificate(x509CertificateHolder);
            return x509Certificate;

        } catch (CertificateException | OperatorCreationException | NoSuchAlgorithmException | CertIOException e) {
            // Every checked failure is rethrown as the unchecked CryptographicOperationException
            // carrying the original localized message.
            throw new CryptographicOperationException("Failed to generate test certificate: " + e.getLocalizedMessage());
        }
    }

}
