/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;

import org.bouncycastle.asn1.x509.Certificate;

/**
 * Profile binding with one SM-DP+ profile binding certificate and its private key.
 */
public class ProfileBindingCryptoImpl implements ProfileBindingCrypto {

    private final Certificate certificate;
    private final ECPrivateKey privateKey;

    public ProfileBindingCryptoImpl(final X509Certificate certificate, final ECPrivateKey privateKey) {
        this.certificate = EcdsaSupport.toCertificate(certificate);
        this.privateKey = privateKey;
    }

    @Override
    public Certificate certificate() {
        return certificate;
    }

    @Override
    public byte[] sign(final byte[] data) {
        return EcdsaSupport.sign(privateKey, data);
    }

    @Override
    public byte[] generateOneTimePublicKey() {
        return EcdsaSupport.generatePublicPoint(privateKey);
    }
}
