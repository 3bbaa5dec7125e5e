/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;

import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * SGP.22 PendingNotification ::= CHOICE { profileInstallationResult [55]
 * ProfileInstallationResult, otherSignedNotification OtherSignedNotification }: a BF37 element
 * or a 30 element. Exactly one of the two is present.
 */
public final class PendingNotification {

    private final Optional<ProfileInstallationResult> profileInstallationResult;
    private final Optional<OtherSignedNotification> otherSignedNotification;

    private PendingNotification(final Optional<ProfileInstallationResult> profileInstallationResult, final Optional<OtherSignedNotification> otherSignedNotification) {
        this.profileInstallationResult = profileInstallationResult;
        this.otherSignedNotification = otherSignedNotification;
    }

    public static PendingNotification ofProfileInstallationResult(final ProfileInstallationResult profileInstallationResult) {
        return new PendingNotification(Optional.of(profileInstallationResult), Optional.empty());
    }

    public static PendingNotification from(final ASN1Encodable element) {
        if (element instanceof ASN1TaggedObject && ((ASN1TaggedObject) element).hasTag(CONTEXT, 55)) {
            return ofProfileInstallationResult(ProfileInstallationResult.from(element));
        }
        return new PendingNotification(Optional.empty(), Optional.of(OtherSignedNotification.from(element)));
    }

    public Optional<ProfileInstallationResult> profileInstallationResult() {
        return profileInstallationResult;
    }

    public Optional<OtherSignedNotification> otherSignedNotification() {
        return otherSignedNotification;
    }
}
