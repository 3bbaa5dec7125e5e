/*
 * Switch for turning certificate logging on or off.
 */
package com.cytador.certificate.internal;

public interface CertificateControl {

    public void enableCertificateLogging(boolean logging);
}
