/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.APPLICATION;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.octets;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.universals;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 SuccessResult ::= SEQUENCE { aid [APPLICATION 15] OCTET STRING, simaResponse OCTET
 * STRING }, encoded as the [0] alternative of the final result: A0 { 4F .., 04 .. }.
 */
public final class SuccessResult {

    private final OctetTo16 aid;
    private final ASN1OctetString simaResponse;

    private SuccessResult(final OctetTo16 aid, final ASN1OctetString simaResponse) {
        this.aid = aid;
        this.simaResponse = simaResponse;
    }

    public static SuccessResult from(final ASN1Encodable element) {
        final List<ASN1Encodable> contents = contents(element);
        final List<org.bouncycastle.asn1.ASN1OctetString> octetStrings = universals(contents, org.bouncycastle.asn1.ASN1OctetString.class);
        if (octetStrings.isEmpty()) {
            throw new IllegalArgumentException("SuccessResult without simaResponse");
        }
        return new SuccessResult(OctetTo16.of(octets(get(contents, APPLICATION, 15))), ASN1OctetString.of(octetStrings.get(0).getOctets()));
    }

    public OctetTo16 aid() {
        return aid;
    }

    public ASN1OctetString simaResponse() {
        return simaResponse;
    }
}
