/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

/**
 * SGP.22 SubjectKeyIdentifier ::= OCTET STRING (the key identifier of a CI public key); used as a
 * map key, so equal octets give equal identifiers.
 */
public final class SubjectKeyIdentifier extends ASN1OctetString {

    private SubjectKeyIdentifier(final byte[] value) {
        super(value);
    }

    public static SubjectKeyIdentifier of(final byte[] value) {
        return new SubjectKeyIdentifier(value);
    }
}
