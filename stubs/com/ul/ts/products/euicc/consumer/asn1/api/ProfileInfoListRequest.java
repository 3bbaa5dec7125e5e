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

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 ProfileInfoListRequest ::= [45] SEQUENCE { searchCriteria [0] CHOICE { isdpAid
 * [APPLICATION 15] OctetTo16, ... } OPTIONAL, tagList [APPLICATION 28] OCTET STRING OPTIONAL },
 * encoded BF2D { A0 { 4F .. }, 5C .. }; with neither, BF2D 00 asks for every profile.
 */
public final class ProfileInfoListRequest implements ASN1Encodable {

    private final SearchCriteria searchCriteria;
    private final ASN1OctetString tagList;

    private ProfileInfoListRequest(final SearchCriteria searchCriteria, final ASN1OctetString tagList) {
        this.searchCriteria = searchCriteria;
        this.tagList = tagList;
    }

    /**
     * Either argument may be null.
     */
    public static ProfileInfoListRequest of(final SearchCriteria searchCriteria, final ASN1OctetString tagList) {
        return new ProfileInfoListRequest(searchCriteria, tagList);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 45, sequence(
                explicit(CONTEXT, 0, searchCriteria),
                implicit(APPLICATION, 28, tagList))).toASN1Primitive();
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
