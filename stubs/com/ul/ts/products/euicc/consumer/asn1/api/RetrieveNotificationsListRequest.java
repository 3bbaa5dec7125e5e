/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.explicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 RetrieveNotificationsListRequest ::= [43] SEQUENCE { searchCriteria [0] CHOICE {
 * seqNumber [0] INTEGER, profileManagementOperation [1] NotificationEvent } OPTIONAL }, encoded
 * BF2B { A0 { 80 .. } }; without criteria, BF2B 00 lists every pending notification.
 */
public final class RetrieveNotificationsListRequest implements ASN1Encodable {

    private final SearchCriteria searchCriteria;

    private RetrieveNotificationsListRequest(final SearchCriteria searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    /**
     * The search criteria may be null.
     */
    public static RetrieveNotificationsListRequest of(final SearchCriteria searchCriteria) {
        return new RetrieveNotificationsListRequest(searchCriteria);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 43, sequence(explicit(CONTEXT, 0, searchCriteria))).toASN1Primitive();
    }

    /**
     * The search criteria CHOICE; callers pass none, so no alternative is built here.
     */
    public static final class SearchCriteria implements ASN1Encodable {

        private final ASN1Encodable choice;

        private SearchCriteria(final ASN1Encodable choice) {
            this.choice = choice;
        }

        @Override
        public ASN1Primitive toASN1Primitive() {
            return choice.toASN1Primitive();
        }
    }
}
