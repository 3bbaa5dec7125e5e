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
 * SGP.22 EnableProfileResponse ::= [49] SEQUENCE { enableResult INTEGER }, encoded
 * BF31 { 80 01 .. }; 0 is ok. The outer tag is not checked.
 */
public final class EnableProfileResponse {

    private final ASN1Integer enableResult;

    private EnableProfileResponse(final ASN1Integer enableResult) {
        this.enableResult = enableResult;
    }

    public static EnableProfileResponse parse(final byte[] der) {
        return new EnableProfileResponse(ASN1Integer.of(intValue(get(contents(der), CONTEXT, 0))));
    }

    public ASN1Integer enableResult() {
        return enableResult;
    }
}
