/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import org.bouncycastle.asn1.x509.Certificate;

/**
 * The SM-DP+ profile binding credentials for one CI: the certificate sent to the eUICC, the
 * signing, and the one-time key of the bound profile package.
 */
public interface ProfileBindingCrypto {

    Certificate certificate();

    /**
     * ECDSA signature of the data, r || s.
     */
    byte[] sign(byte[] data);

    /**
     * A fresh one-time public key (uncompressed point) on the curve of the binding key.
     */
    byte[] generateOneTimePublicKey();
}
