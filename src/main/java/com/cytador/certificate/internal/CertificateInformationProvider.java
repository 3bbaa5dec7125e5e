/*
 * Adds extra information to a given Certificate when asked.
 */
package com.cytador.certificate.internal;

import com.cytador.certificate.Certificate;

public interface CertificateInformationProvider {
    public void appendInformationToCertificate(Certificate certificate);
}
