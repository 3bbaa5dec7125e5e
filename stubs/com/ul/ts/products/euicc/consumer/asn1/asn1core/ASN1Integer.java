/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.asn1core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An INTEGER value small enough for an int.
 */
public final class ASN1Integer implements ASN1Encodable {

    private final int value;

    private ASN1Integer(final int value) {
        this.value = value;
    }

    public static ASN1Integer of(final int value) {
        return new ASN1Integer(value);
    }

    public int getIntValue() {
        return value;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new org.bouncycastle.asn1.ASN1Integer(value);
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
