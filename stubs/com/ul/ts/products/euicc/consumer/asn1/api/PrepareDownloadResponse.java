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

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;

import java.util.Optional;

/**
 * SGP.22 PrepareDownloadResponse ::= [33] CHOICE { downloadResponseOk PrepareDownloadResponseOk,
 * downloadResponseError PrepareDownloadResponseError }, encoded BF21 { A0 { 30 euiccSigned2,
 * 5F37 euiccSignature2 } } or BF21 { A1 { 80 transactionId, 81 downloadErrorCode } }. Only the
 * error code is read; the one-time key of the ok part is not used by the SM-DP+ stand-in.
 */
public final class PrepareDownloadResponse {

    private final Optional<ASN1Integer> downloadErrorCode;

    private PrepareDownloadResponse(final Optional<ASN1Integer> downloadErrorCode) {
        this.downloadErrorCode = downloadErrorCode;
    }

    public static PrepareDownloadResponse parse(final byte[] der) {
        return new PrepareDownloadResponse(find(contents(der), CONTEXT, 1)
                .map(error -> ASN1Integer.of(intValue(get(contents(error), CONTEXT, 1)))));
    }

    public Optional<ASN1Integer> downloadErrorCode() {
        return downloadErrorCode;
    }
}
