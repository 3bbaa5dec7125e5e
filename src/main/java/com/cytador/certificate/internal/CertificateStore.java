/*
 * Resolves a certificate identifier to its root node, failing with an unknown-certificate or I/O
 * exception.
 */
package com.cytador.certificate.internal;

import com.cytador.certificate.model.CertificateRootNode;

public interface CertificateStore {

    public CertificateRootNode getCertificateRootNode(CertificateIdentifier certificateID) throws UnknownCertificateException, CertificateIOException;

}
