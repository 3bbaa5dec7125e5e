/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 NotificationSentRequest ::= [48] SEQUENCE { seqNumber [0] INTEGER }, encoded
 * BF30 { 80 .. }.
 */
public final class NotificationSentRequest implements ASN1Encodable {

    private final ASN1Integer seqNumber;

    private NotificationSentRequest(final ASN1Integer seqNumber) {
        this.seqNumber = seqNumber;
    }

    public static NotificationSentRequest of(final ASN1Integer seqNumber) {
        return new NotificationSentRequest(seqNumber);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 48, sequence(implicit(CONTEXT, 0, seqNumber))).toASN1Primitive();
    }
}
