/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.APPLICATION;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Integer;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1UTF8String;

import java.util.Optional;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * SGP.22 StoreMetadataRequest ::= [37] SEQUENCE { iccid Iccid, serviceProviderName [17]
 * UTF8String, profileName [18] UTF8String, iconType [19] IconType OPTIONAL, icon [20] OCTET STRING
 * OPTIONAL, profileClass [21] ProfileClass OPTIONAL, notificationConfigurationInfo [22] SEQUENCE
 * OF NotificationConfigurationInformation OPTIONAL, profileOwner [23] OperatorId OPTIONAL,
 * profilePolicyRules [25] PprIds OPTIONAL }, encoded BF25 { 5A .., 91 .., 92 .., 93 .., 94 ..,
 * 95 .., B6 .., B7 .., 99 .. }. The SM-DP+ also hands it out as the profile metadata.
 */
public final class StoreMetadataRequest implements ASN1Encodable {

    private final ASN1Encodable[] elements;
    private final ASN1BitString profilePolicyRules;

    private StoreMetadataRequest(final ASN1Encodable[] elements, final ASN1BitString profilePolicyRules) {
        this.elements = elements;
        this.profilePolicyRules = profilePolicyRules;
    }

    /**
     * The last six arguments may be null.
     */
    public static StoreMetadataRequest of(final Iccid iccid, final ASN1UTF8String serviceProviderName, final ASN1UTF8String profileName,
            final ASN1Integer iconType, final ASN1OctetString icon, final ASN1Integer profileClass,
            final ASN1Sequence notificationConfigurationInfo, final ASN1Sequence profileOwner, final ASN1BitString profilePolicyRules) {
        return new StoreMetadataRequest(new ASN1Encodable[] {
                implicit(APPLICATION, 26, iccid),
                implicit(CONTEXT, 17, serviceProviderName),
                implicit(CONTEXT, 18, profileName),
                implicit(CONTEXT, 19, iconType),
                implicit(CONTEXT, 20, icon),
                implicit(CONTEXT, 21, profileClass),
                implicit(CONTEXT, 22, notificationConfigurationInfo),
                implicit(CONTEXT, 23, profileOwner),
                implicit(CONTEXT, 25, profilePolicyRules)}, profilePolicyRules);
    }

    public Optional<ASN1BitString> optionalProfilePolicyRules() {
        return Optional.ofNullable(profilePolicyRules);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return implicit(CONTEXT, 37, sequence(elements)).toASN1Primitive();
    }
}
