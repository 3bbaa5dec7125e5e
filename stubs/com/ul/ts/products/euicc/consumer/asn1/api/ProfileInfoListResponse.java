/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.contents;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.find;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.intValue;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * SGP.22 ProfileInfoListResponse ::= [45] CHOICE { profileInfoListOk SEQUENCE OF ProfileInfo,
 * profileInfoListError ProfileInfoListError }, encoded BF2D { A0 { E3 .., E3 .. } } or
 * BF2D { 81 01 .. }. Exactly one of the two is present.
 */
public final class ProfileInfoListResponse {

    private final Optional<List<ProfileInfo>> profileInfoListOk;
    private final Optional<ASN1Integer> profileInfoListError;

    private ProfileInfoListResponse(final Optional<List<ProfileInfo>> profileInfoListOk, final Optional<ASN1Integer> profileInfoListError) {
        this.profileInfoListOk = profileInfoListOk;
        this.profileInfoListError = profileInfoListError;
    }

    public static ProfileInfoListResponse parse(final byte[] der) {
        final List<ASN1Encodable> contents = contents(der);
        return new ProfileInfoListResponse(
                find(contents, CONTEXT, 0).map(list -> {
                    final List<ProfileInfo> profileInfos = new ArrayList<>();
                    for (final ASN1Encodable profileInfo : contents(list)) {
                        profileInfos.add(ProfileInfo.from(profileInfo));
                    }
                    return profileInfos;
                }),
                find(contents, CONTEXT, 1).map(error -> ASN1Integer.of(intValue(error))));
    }

    public Optional<List<ProfileInfo>> profileInfoListOk() {
        return profileInfoListOk;
    }

    public Optional<ASN1Integer> profileInfoListError() {
        return profileInfoListError;
    }
}
