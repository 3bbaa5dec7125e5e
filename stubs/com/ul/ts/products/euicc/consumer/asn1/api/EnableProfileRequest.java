/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.APPLICATION;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.explicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Boolean;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 EnableProfileRequest ::= [49] SEQUENCE { profileIdentifier CHOICE { isdpAid
 * [APPLICATION 15] OctetTo16, iccid Iccid }, refreshFlag BOOLEAN }, encoded
 * BF31 { A0 { 4F .. }, 81 01 .. }.
 */
public final class EnableProfileRequest implements ASN1Encodable {

    private final ProfileIdentifier profileIdentifier;
    private final ASN1Boolean refreshFlag;

    private EnableProfileRequest(final ProfileIdentifier profileIdentifier, final ASN1Boolean refreshFlag) {
        this.profileIdentifier = profileIdentifier;
        this.refreshFlag = refreshFlag;
    }

    public static EnableProfileRequest of(final ProfileIdentifier profileIdentifier, final ASN1Boolean refreshFlag) {
        return new EnableProfileRequest(profileIdentifier, refreshFlag);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 49, sequence(
                explicit(CONTEXT, 0, profileIdentifier),
                implicit(CONTEXT, 1, refreshFlag))).toASN1Primitive();
    }

    /**
     * The profile identifier CHOICE; only the ISD-P AID alternative is offered.
     */
    public static final class ProfileIdentifier implements ASN1Encodable {

        private final ASN1Encodable choice;

        private ProfileIdentifier(final ASN1Encodable choice) {
            this.choice = choice;
        }

        public static ProfileIdentifier ofIsdpAid(final OctetTo16 isdpAid) {
            return new ProfileIdentifier(implicit(APPLICATION, 15, isdpAid));
        }

        @Override
        public ASN1Primitive toASN1Primitive() {
            return choice.toASN1Primitive();
        }
    }
}
