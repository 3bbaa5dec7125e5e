/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

/**
 * SGP.22 Octet8 ::= OCTET STRING (SIZE(8)).
 */
public final class Octet8 extends ASN1OctetString {

    private Octet8(final byte[] value) {
        super(value);
    }
}
