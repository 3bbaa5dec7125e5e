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

/**
 * SGP.22 GetEuiccChallengeResponse ::= [46] SEQUENCE { euiccChallenge Octet16 }, encoded
 * BF2E { 80 10 .. }.
 */
public final class GetEuiccChallengeResponse {

    private final Octet16 euiccChallenge;

    private GetEuiccChallengeResponse(final Octet16 euiccChallenge) {
        this.euiccChallenge = euiccChallenge;
    }

    public static GetEuiccChallengeResponse parse(final byte[] der) {
        return new GetEuiccChallengeResponse(Octet16.of(octets(get(contents(der), CONTEXT, 0))));
    }

    public Octet16 euiccChallenge() {
        return euiccChallenge;
    }
}
