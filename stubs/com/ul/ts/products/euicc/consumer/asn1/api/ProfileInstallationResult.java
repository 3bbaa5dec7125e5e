/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.decode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 ProfileInstallationResult ::= [55] SEQUENCE { profileInstallationResultData [39]
 * ProfileInstallationResultData, euiccSignPIR EuiccSignPIR }, encoded BF37 { BF27 .., 5F37 .. }.
 * The signature is not read.
 */
public final class ProfileInstallationResult {

    private final ProfileInstallationResultData profileInstallationResultData;

    private ProfileInstallationResult(final ProfileInstallationResultData profileInstallationResultData) {
        this.profileInstallationResultData = profileInstallationResultData;
    }

    public static ProfileInstallationResult parse(final byte[] der) {
        return from(decode(der));
    }

    public static ProfileInstallationResult from(final ASN1Encodable element) {
        return new ProfileInstallationResult(ProfileInstallationResultData.from(get(contents(element), CONTEXT, 39)));
    }

    public ProfileInstallationResultData profileInstallationResultData() {
        return profileInstallationResultData;
    }
}
