/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.intValue;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 NotificationMetadata ::= [47] SEQUENCE { seqNumber [0] INTEGER, profileManagementOperation
 * [1] NotificationEvent, notificationAddress UTF8String, iccid Iccid OPTIONAL }, encoded
 * BF2F { 80 .., 81 .., 0C .., 5A .. }. Only the sequence number is read.
 */
public final class NotificationMetadata {

    private final ASN1Integer seqNumber;

    private NotificationMetadata(final ASN1Integer seqNumber) {
        this.seqNumber = seqNumber;
    }

    public static NotificationMetadata from(final ASN1Encodable element) {
        return new NotificationMetadata(ASN1Integer.of(intValue(get(contents(element), CONTEXT, 0))));
    }

    public ASN1Integer seqNumber() {
        return seqNumber;
    }
}
