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

/**
 * SGP.22 GetEuiccDataResponse ::= [62] SEQUENCE { eidValue [APPLICATION 26] Octet16 }, encoded
 * BF3E { 5A 10 .. }.
 */
public final class GetEuiccDataResponse {

    private final Octet16 eidValue;

    private GetEuiccDataResponse(final Octet16 eidValue) {
        this.eidValue = eidValue;
    }

    public static GetEuiccDataResponse parse(final byte[] der) {
        return new GetEuiccDataResponse(Octet16.of(octets(get(contents(der), APPLICATION, 26))));
    }

    public Octet16 eidValue() {
        return eidValue;
    }
}
