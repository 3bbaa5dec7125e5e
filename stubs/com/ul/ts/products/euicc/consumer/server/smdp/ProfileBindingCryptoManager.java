/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use. Part of a plain in-process SM-DP+ stand-in, not a real
 * SM-DP+.
 */
package com.ul.ts.products.euicc.consumer.server.smdp;

import com.ul.ts.products.euicc.consumer.asn1.api.SubjectKeyIdentifier;

/**
 * Picks the profile binding credentials issued under the CI with the given public key
 * identifier.
 */
@FunctionalInterface
public interface ProfileBindingCryptoManager {

    ProfileBindingCrypto profileBindingCrypto(SubjectKeyIdentifier ciPKId);
}
