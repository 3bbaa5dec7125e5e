/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 OtherSignedNotification ::= SEQUENCE { tbsOtherNotification NotificationMetadata,
 * euiccNotificationSignature [APPLICATION 55] OCTET STRING, euiccCertificate Certificate,
 * eumCertificate Certificate }, encoded 30 { BF2F .., 5F37 .., 30 .., 30 .. }. Only the
 * notification metadata is read.
 */
public final class OtherSignedNotification {

    private final NotificationMetadata tbsOtherNotification;

    private OtherSignedNotification(final NotificationMetadata tbsOtherNotification) {
        this.tbsOtherNotification = tbsOtherNotification;
    }

    public static OtherSignedNotification from(final ASN1Encodable element) {
        return new OtherSignedNotification(NotificationMetadata.from(get(contents(element), CONTEXT, 47)));
    }

    public NotificationMetadata tbsOtherNotification() {
        return tbsOtherNotification;
    }
}
