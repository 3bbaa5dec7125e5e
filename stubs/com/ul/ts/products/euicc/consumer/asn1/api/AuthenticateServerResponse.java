/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.APPLICATION;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.find;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.intValue;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.octets;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.universals;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.utf8;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1UTF8String;

import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.Certificate;

/**
 * SGP.22 AuthenticateServerResponse ::= [56] CHOICE { authenticateResponseOk
 * AuthenticateResponseOk, authenticateResponseError AuthenticateResponseError }, encoded
 * BF38 { A0 { 30 euiccSigned1, 5F37 euiccSignature1, 30 euiccCertificate, 30 eumCertificate } }
 * or BF38 { A1 { 80 transactionId, 81 authenticateErrorCode } }.
 * <p>
 * Only what the SM-DP+ stand-in reads is exposed: the error code, the matching ID of
 * euiccSigned1's ctxParams1 (its last element), the eUICC signature and the eUICC certificate.
 */
public final class AuthenticateServerResponse {

    private final Optional<ASN1Integer> authenticateErrorCode;
    private final Optional<ASN1UTF8String> matchingId;
    private final Optional<ASN1OctetString> euiccSignature1;
    private final Optional<Certificate> euiccCertificate;

    private AuthenticateServerResponse(final Optional<ASN1Integer> authenticateErrorCode, final Optional<ASN1UTF8String> matchingId,
            final Optional<ASN1OctetString> euiccSignature1, final Optional<Certificate> euiccCertificate) {
        this.authenticateErrorCode = authenticateErrorCode;
        this.matchingId = matchingId;
        this.euiccSignature1 = euiccSignature1;
        this.euiccCertificate = euiccCertificate;
    }

    public static AuthenticateServerResponse parse(final byte[] der) {
        final List<ASN1Encodable> contents = contents(der);
        final Optional<ASN1Integer> errorCode = find(contents, CONTEXT, 1)
                .map(error -> ASN1Integer.of(intValue(get(contents(error), CONTEXT, 1))));
        if (errorCode.isPresent()) {
            return new AuthenticateServerResponse(errorCode, Optional.empty(), Optional.empty(), Optional.empty());
        }

        final List<ASN1Encodable> ok = contents(get(contents, CONTEXT, 0));
        final List<ASN1Sequence> sequences = universals(ok, ASN1Sequence.class);
        final List<ASN1Encodable> euiccSigned1 = contents(sequences.get(0));
        final Optional<ASN1UTF8String> matchingId = find(contents(euiccSigned1.get(euiccSigned1.size() - 1)), CONTEXT, 0)
                .map(id -> ASN1UTF8String.of(utf8(id)));
        return new AuthenticateServerResponse(
                Optional.empty(),
                matchingId,
                find(ok, APPLICATION, 55).map(signature -> ASN1OctetString.of(octets(signature))),
                sequences.size() > 1 ? Optional.of(Certificate.getInstance(sequences.get(1))) : Optional.empty());
    }

    public Optional<ASN1Integer> authenticateErrorCode() {
        return authenticateErrorCode;
    }

    public Optional<ASN1UTF8String> matchingId() {
        return matchingId;
    }

    public Optional<ASN1OctetString> euiccSignature1() {
        return euiccSignature1;
    }

    public Optional<Certificate> euiccCertificate() {
        return euiccCertificate;
    }
}
