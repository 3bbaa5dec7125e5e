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

import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1UTF8String;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * SGP.22 ServerSigned1 ::= SEQUENCE { transactionId [0] TransactionId, euiccChallenge [1] Octet16,
 * serverAddress [3] UTF8String, serverChallenge [4] Octet16 }, encoded 30 { 80 .., 81 .., 83 ..,
 * 84 .. }. The SM-DP+ signs this encoding.
 */
public final class ServerSigned1 implements ASN1Encodable {

    private final ASN1OctetString transactionId;
    private final Octet16 euiccChallenge;
    private final ASN1UTF8String serverAddress;
    private final Octet16 serverChallenge;

    private ServerSigned1(final ASN1OctetString transactionId, final Octet16 euiccChallenge, final ASN1UTF8String serverAddress, final Octet16 serverChallenge) {
        this.transactionId = transactionId;
        this.euiccChallenge = euiccChallenge;
        this.serverAddress = serverAddress;
        this.serverChallenge = serverChallenge;
    }

    public static ServerSigned1 of(final byte[] transactionId, final Octet16 euiccChallenge, final ASN1UTF8String serverAddress, final Octet16 serverChallenge) {
        return new ServerSigned1(ASN1OctetString.of(transactionId), euiccChallenge, serverAddress, serverChallenge);
    }

    public byte[] toByteArray() {
        return encode(this);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return sequence(
                implicit(CONTEXT, 0, transactionId),
                implicit(CONTEXT, 1, euiccChallenge),
                implicit(CONTEXT, 3, serverAddress),
                implicit(CONTEXT, 4, serverChallenge));
    }
}
