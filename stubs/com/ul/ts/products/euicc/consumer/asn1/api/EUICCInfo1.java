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

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 EUICCInfo1 ::= [32] SEQUENCE { svn [2] VersionType, euiccCiPKIdListForVerification [9]
 * SEQUENCE OF SubjectKeyIdentifier, euiccCiPKIdListForSigning [10] SEQUENCE OF
 * SubjectKeyIdentifier }, encoded BF20 { 82 03 .., A9 { 04 .. }, AA { 04 .. } }.
 */
public final class EUICCInfo1 {

    private final VersionType svn;
    private final List<SubjectKeyIdentifier> euiccCiPKIdListForVerification;

    private EUICCInfo1(final VersionType svn, final List<SubjectKeyIdentifier> euiccCiPKIdListForVerification) {
        this.svn = svn;
        this.euiccCiPKIdListForVerification = euiccCiPKIdListForVerification;
    }

    public static EUICCInfo1 parse(final byte[] der) {
        final List<ASN1Encodable> contents = contents(der);
        final List<SubjectKeyIdentifier> forVerification = new ArrayList<>();
        for (final ASN1Encodable keyId : contents(get(contents, CONTEXT, 9))) {
            forVerification.add(SubjectKeyIdentifier.of(octets(keyId)));
        }
        return new EUICCInfo1(VersionType.of(octets(get(contents, CONTEXT, 2))), forVerification);
    }

    public VersionType svn() {
        return svn;
    }

    public List<SubjectKeyIdentifier> euiccCiPKIdListForVerification() {
        return euiccCiPKIdListForVerification;
    }
}
