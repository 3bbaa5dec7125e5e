/*
 * Checked exception for certificate input/output failures. CertificateStore lookups declare it
 * alongside UnknownCertificateException, and its constructors mirror the four forms of Exception.
 */
package com.cytador.certificate.internal;

public class CertificateIOException extends Exception {
    public CertificateIOException() {
    }

    public CertificateIOException(String message) {
        super(message);
    }

    public CertificateIOException(Throwable cause) {
        super(cause);
    }

    public CertificateIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
