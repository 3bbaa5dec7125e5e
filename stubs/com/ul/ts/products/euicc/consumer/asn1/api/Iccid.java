/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

/**
 * SGP.22 Iccid ::= [APPLICATION 26] OCTET STRING (SIZE(10)); the value holds the BCD-swapped ICCID, the
 * tag 5A is set where it is used.
 */
public final class Iccid extends ASN1OctetString {

    private Iccid(final byte[] value) {
        super(value);
    }

    public static Iccid of(final byte[] value) {
        return new Iccid(value);
    }
}
