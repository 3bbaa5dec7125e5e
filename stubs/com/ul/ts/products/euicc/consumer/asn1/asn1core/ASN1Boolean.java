/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.asn1core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * A BOOLEAN value, DER-encoded as 00 or FF.
 */
public final class ASN1Boolean implements ASN1Encodable {

    private final boolean value;

    private ASN1Boolean(final boolean value) {
        this.value = value;
    }

    public static ASN1Boolean of(final boolean value) {
        return new ASN1Boolean(value);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return org.bouncycastle.asn1.ASN1Boolean.getInstance(value);
    }
}
