/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.asn1core;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An OBJECT IDENTIFIER given in dotted form, such as "2.999.10".
 */
public final class ASN1ObjectIdentifier implements ASN1Encodable {

    private final org.bouncycastle.asn1.ASN1ObjectIdentifier value;

    private ASN1ObjectIdentifier(final String dotted) {
        this.value = new org.bouncycastle.asn1.ASN1ObjectIdentifier(dotted);
    }

    public static ASN1ObjectIdentifier of(final String dotted) {
        return new ASN1ObjectIdentifier(dotted);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return value;
    }
}
