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
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.intValue;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.octets;

import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 ProfileInfo ::= [PRIVATE 3] SEQUENCE { iccid Iccid OPTIONAL, isdpAid [APPLICATION 15]
 * OctetTo16 OPTIONAL, profileState [112] ProfileState OPTIONAL, ... }, encoded E3 { 5A .., 4F ..,
 * 9F70 01 .., ... }. Only the ISD-P AID and the state are read.
 */
public final class ProfileInfo {

    private final Optional<OctetTo16> isdpAid;
    private final Optional<ProfileState> profileState;

    private ProfileInfo(final Optional<OctetTo16> isdpAid, final Optional<ProfileState> profileState) {
        this.isdpAid = isdpAid;
        this.profileState = profileState;
    }

    /**
     * Reads one E3 element of a profile list.
     */
    public static ProfileInfo from(final ASN1Encodable element) {
        final List<ASN1Encodable> contents = contents(element);
        return new ProfileInfo(
                find(contents, APPLICATION, 15).map(aid -> OctetTo16.of(octets(aid))),
                find(contents, CONTEXT, 112).map(state -> ProfileState.fromValue(intValue(state))));
    }

    public Optional<OctetTo16> optionalIsdpAid() {
        return isdpAid;
    }

    public Optional<ProfileState> optionalProfileState() {
        return profileState;
    }
}
