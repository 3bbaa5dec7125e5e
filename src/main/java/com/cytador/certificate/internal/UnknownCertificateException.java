/*
 * Checked exception thrown when a certificate identifier has no certificate. Every constructor
 * stores the identifier, so handlers can report which lookup failed.
 */
package com.cytador.certificate.internal;

public class UnknownCertificateException extends Exception {

    /**
     * No constructor checks this value, so it is null if a caller passes null.
     */
    private final CertificateIdentifier certificateIdentifier;

    /**
     * The four constructors follow the forms of Exception, each taking the identifier first.
     */
    public UnknownCertificateException(CertificateIdentifier certificateIdentifier) {
        this.certificateIdentifier = certificateIdentifier;
    }

    public UnknownCertificateException(CertificateIdentifier certificateIdentifier, String message) {
        super(message);
        this.certificateIdentifier = certificateIdentifier;
    }

    public UnknownCertificateException(CertificateIdentifier certificateIdentifier, Throwable cause) {
        super(cause);
        this.certificateIdentifier = certificateIdentifier;
    }

    public UnknownCertificateException(CertificateIdentifier certificateIdentifier, String message, Throwable cause) {
        super(message, cause);
        this.certificateIdentifier = certificateIdentifier;
    }

    public CertificateIdentifier getCertificateIdentifier() {
        return certificateIdentifier;
    }
}
