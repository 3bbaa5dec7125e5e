/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.find;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.intValue;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.octets;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 ErrorResult ::= SEQUENCE { bppCommandId BppCommandId, errorReason ErrorReason,
 * simaResponse OCTET STRING OPTIONAL }, encoded as the [1] alternative of the final result:
 * A1 { 80 .., 81 .., 82 .. }.
 */
public final class ErrorResult {

    private final ASN1Integer bppCommandId;
    private final ASN1Integer errorReason;
    private final Optional<ASN1OctetString> simaResponse;

    private ErrorResult(final ASN1Integer bppCommandId, final ASN1Integer errorReason, final Optional<ASN1OctetString> simaResponse) {
        this.bppCommandId = bppCommandId;
        this.errorReason = errorReason;
        this.simaResponse = simaResponse;
    }

    public static ErrorResult from(final ASN1Encodable element) {
        final List<ASN1Encodable> contents = contents(element);
        return new ErrorResult(
                ASN1Integer.of(intValue(get(contents, CONTEXT, 0))),
                ASN1Integer.of(intValue(get(contents, CONTEXT, 1))),
                find(contents, CONTEXT, 2).map(sima -> ASN1OctetString.of(octets(sima))));
    }

    public ASN1Integer bppCommandId() {
        return bppCommandId;
    }

    public ASN1Integer errorReason() {
        return errorReason;
    }

    public Optional<ASN1OctetString> optionalSimaResponse() {
        return simaResponse;
    }
}
