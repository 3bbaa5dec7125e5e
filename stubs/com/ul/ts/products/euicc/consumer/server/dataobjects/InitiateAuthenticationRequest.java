/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use.
 */
package com.ul.ts.products.euicc.consumer.server.dataobjects;

import com.ul.ts.products.euicc.consumer.asn1.api.EUICCInfo1;

/**
 * ES9+.InitiateAuthentication request: the eUICC challenge, the eUICC info 1 and the SM-DP+
 * address the LPA talks to.
 */
public final class InitiateAuthenticationRequest {

    private final byte[] euiccChallenge;
    private final EUICCInfo1 euiccInfo1;
    private final String smdpAddress;

    public InitiateAuthenticationRequest(final byte[] euiccChallenge, final EUICCInfo1 euiccInfo1, final String smdpAddress) {
        this.euiccChallenge = euiccChallenge;
        this.euiccInfo1 = euiccInfo1;
        this.smdpAddress = smdpAddress;
    }

    public byte[] euiccChallenge() {
        return euiccChallenge;
    }

    public EUICCInfo1 euiccInfo1() {
        return euiccInfo1;
    }

    public String smdpAddress() {
        return smdpAddress;
    }
}
