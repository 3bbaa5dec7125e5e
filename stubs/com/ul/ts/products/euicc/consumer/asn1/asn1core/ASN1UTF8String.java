/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.asn1core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERUTF8String;

/**
 * A UTF8String value.
 */
public final class ASN1UTF8String implements ASN1Encodable {

    private final String value;

    private ASN1UTF8String(final String value) {
        this.value = value;
    }

    public static ASN1UTF8String of(final String value) {
        return new ASN1UTF8String(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return new DERUTF8String(value);
    }
}
