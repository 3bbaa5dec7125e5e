/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.get;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.intValue;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;

/**
 * SGP.22 DeleteProfileResponse ::= [51] SEQUENCE { deleteResult INTEGER }, encoded
 * BF33 { 80 01 .. }; 0 is ok.
 */
public final class DeleteProfileResponse {

    private final ASN1Integer deleteResult;

    private DeleteProfileResponse(final ASN1Integer deleteResult) {
        this.deleteResult = deleteResult;
    }

    public static DeleteProfileResponse parse(final byte[] der) {
        return new DeleteProfileResponse(ASN1Integer.of(intValue(get(contents(der), CONTEXT, 0))));
    }

    public ASN1Integer deleteResult() {
        return deleteResult;
    }
}
