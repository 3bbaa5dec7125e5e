/*
 * Stand-in for the class of this name in the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. Written for this project from the
 * callers, with only the members they use; the DER work is done by bcprov.
 */
package com.ul.ts.products.euicc.consumer.asn1.api;

import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.CONTEXT;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.encode;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.implicit;
import static com.ul.ts.products.euicc.consumer.asn1.asn1core.DerUtils.sequence;

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1Boolean;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 SmdpSigned2 ::= SEQUENCE { transactionId [0] TransactionId, ccRequiredFlag BOOLEAN,
 * bppEuiccOtpk [APPLICATION 73] OCTET STRING OPTIONAL }, encoded 30 { 80 .., 01 01 .. }. The
 * optional one-time key (profile retry) is not offered.
 */
public final class SmdpSigned2 implements ASN1Encodable {

    private final ASN1OctetString transactionId;
    private final ASN1Boolean ccRequiredFlag;

    private SmdpSigned2(final ASN1OctetString transactionId, final ASN1Boolean ccRequiredFlag) {
        this.transactionId = transactionId;
        this.ccRequiredFlag = ccRequiredFlag;
    }

    public static SmdpSigned2 of(final byte[] transactionId, final ASN1Boolean ccRequiredFlag) {
        return new SmdpSigned2(ASN1OctetString.of(transactionId), ccRequiredFlag);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequence(implicit(CONTEXT, 0, transactionId), ccRequiredFlag);
    }
}
