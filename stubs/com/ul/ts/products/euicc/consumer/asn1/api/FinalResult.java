/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.find;

import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 finalResult [2] CHOICE { successResult SuccessResult, errorResult ErrorResult } of the
 * profile installation result data, encoded A2 { A0 .. } or A2 { A1 .. }.
 */
public final class FinalResult {

    private final Optional<SuccessResult> successResult;
    private final Optional<ErrorResult> errorResult;

    private FinalResult(final Optional<SuccessResult> successResult, final Optional<ErrorResult> errorResult) {
        this.successResult = successResult;
        this.errorResult = errorResult;
    }

    public static FinalResult from(final ASN1Encodable element) {
        final List<ASN1Encodable> contents = contents(element);
        return new FinalResult(
                find(contents, CONTEXT, 0).map(SuccessResult::from),
                find(contents, CONTEXT, 1).map(ErrorResult::from));
    }

    public Optional<SuccessResult> successResult() {
        return successResult;
    }

    public Optional<ErrorResult> errorResult() {
        return errorResult;
    }
}
