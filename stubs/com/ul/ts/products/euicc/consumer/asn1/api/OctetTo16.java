/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

/**
 * SGP.22 OctetTo16 ::= OCTET STRING (SIZE(1..16)), as used for ISD-P AIDs.
 */
public final class OctetTo16 extends ASN1OctetString {

    private OctetTo16(final byte[] value) {
        super(value);
    }

    public static OctetTo16 of(final byte[] value) {
        return new OctetTo16(value);
    }
}
