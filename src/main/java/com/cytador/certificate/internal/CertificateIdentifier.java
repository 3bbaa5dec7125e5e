/*
 * Empty identifier type that keys CertificateStore lookups and UnknownCertificateException.
 */
package com.cytador.certificate.internal;

public class CertificateIdentifier {
}
