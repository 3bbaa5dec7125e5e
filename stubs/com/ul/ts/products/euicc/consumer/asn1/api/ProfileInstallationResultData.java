/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.octets;

import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 ProfileInstallationResultData ::= [39] SEQUENCE { transactionId [0] TransactionId,
 * notificationMetadata [47] NotificationMetadata, smdpOid OBJECT IDENTIFIER, finalResult [2]
 * CHOICE { .. } }, encoded BF27 { 80 .., BF2F .., 06 .., A2 .. }.
 */
public final class ProfileInstallationResultData {

    private final byte[] transactionId;
    private final NotificationMetadata notificationMetadata;
    private final FinalResult finalResult;

    private ProfileInstallationResultData(final byte[] transactionId, final NotificationMetadata notificationMetadata, final FinalResult finalResult) {
        this.transactionId = transactionId;
        this.notificationMetadata = notificationMetadata;
        this.finalResult = finalResult;
    }

    public static ProfileInstallationResultData from(final ASN1Encodable element) {
        final List<ASN1Encodable> contents = contents(element);
        return new ProfileInstallationResultData(
                octets(get(contents, CONTEXT, 0)),
                NotificationMetadata.from(get(contents, CONTEXT, 47)),
                FinalResult.from(get(contents, CONTEXT, 2)));
    }

    public byte[] transactionId() {
        return transactionId.clone();
    }

    public NotificationMetadata notificationMetadata() {
        return notificationMetadata;
    }

    public FinalResult finalResult() {
        return finalResult;
    }
}
