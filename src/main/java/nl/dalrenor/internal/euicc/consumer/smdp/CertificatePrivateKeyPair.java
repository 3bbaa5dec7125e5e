/*
 * Holds an X.509 certificate together with an EC private key; CertificateUtils both reads such
 * pairs as signers and returns newly generated ones.
 */
package nl.dalrenor.internal.euicc.consumer.smdp;

import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

public final class CertificatePrivateKeyPair {

    private final X509Certificate certificate;

    private final ECPrivateKey privateKey;

    public CertificatePrivateKeyPair(final X509Certificate certificate, final ECPrivateKey privateKey) {
        this.certificate = certificate;
        this.privateKey = privateKey;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public ECPrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * Derived from the certificate on each call; a certificate whose key is not EC makes the cast
     * throw ClassCastException.
     */
    public ECPublicKey getPublicKey() {
        return (ECPublicKey) this.certificate.getPublicKey();
    }

    @Override
    public String toString() {
        return "CertificatePrivateKeyPair{"
            + "certificate=" + certificate
            + ", privateKey=" + privateKey
            + '}';
    }
}
