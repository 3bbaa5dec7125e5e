/*
 * Splits a bound profile package into the ordered byte segments it is sent in, rebuilding each
 * part as BER-TLV from the package's parsed fields rather than cutting the raw encoding. The first
 * segment is the outer tag and length plus the initialise-secure-channel request. Then come the A0
 * block, the A1 header, each 88 item alone, the A2 block when present, the A3 header and each 86
 * item alone. The A1 and A3 headers carry the length of all the items that follow them, so those
 * items, sent one by one, complete the two TLVs.
 */
package nl.dalrenor.internal.euicc.simulation.consumer;

import com.cytador.iso7816.dataobject.BERUtils;
import com.cytador.util.Bytes;
import com.ul.ts.products.euicc.consumer.asn1.api.BoundProfilePackage;
import com.ul.ts.products.euicc.consumer.asn1.api.InitialiseSecureChannelRequest;
import com.ul.ts.products.euicc.consumer.asn1.asn1core.ASN1OctetString;

import java.util.ArrayList;
import java.util.List;

public class LPAdUtils {

    public static List<byte[]> segmentBoundProfilePackage(BoundProfilePackage boundProfilePackage) {

        List<byte[]> listBoundProfilePackage = new ArrayList<>();

        // populate the body of the profile package as a list of byte arrays, one per segment

        byte[] tag = Bytes.head(boundProfilePackage.toByteArray(),2);
        // Takes bytes 0-1 as the tag and bytes 2-4 as the length, so the package encoding must
        // start with a two-byte tag followed by a three-byte length field; any other header shape
        // is cut at the wrong place.
        byte[] length = Bytes.tail(Bytes.head(boundProfilePackage.toByteArray(), 5),3);

        // Initialise Secure Channel Request
        InitialiseSecureChannelRequest initialiseSecureChannelRequest = boundProfilePackage.initialiseSecureChannelRequest();
        // This segment keeps the outer length of the whole package, though only the request
        // follows it.
        listBoundProfilePackage.add(Bytes.concatenate(tag, length, initialiseSecureChannelRequest.toByteArray()));

        // A0 Sequence87
        byte[] firstSequenceOf87Value = new byte[0];
        // Each 87 value is wrapped as 87, the BER length of the value, then the value, and
        // appended; an empty list leaves the A0 block with zero length.
        for (ASN1OctetString asn1OctetString : boundProfilePackage.firstSequenceOf87()) {
            firstSequenceOf87Value = Bytes.concatenate(
                    firstSequenceOf87Value,
                    Bytes.bytes("87"),
                    BERUtils.getBERLengthFromData(asn1OctetString.getValue()),
                    asn1OctetString.getValue()
            );
        }
        listBoundProfilePackage.add(Bytes.concatenate(
                Bytes.bytes("A0"),
                BERUtils.getBERLengthFromData(firstSequenceOf87Value),
                firstSequenceOf87Value)
        );

        // A1: Sequence88
        byte[] sequenceOf88Value = new byte[0];
        for (ASN1OctetString asn1OctetString : boundProfilePackage.sequenceOf88()) {
            sequenceOf88Value = Bytes.concatenate(
                    sequenceOf88Value,
                    Bytes.bytes("88"),
                    BERUtils.getBERLengthFromData(asn1OctetString.getValue()),
                    asn1OctetString.getValue()
            );
        }
        // Only the A1 tag and the total length of all 88 items go in this segment; for example,
        // items of 10 and 20 bytes give 2+10+2+20 = 34, so the header is A1 22.
        listBoundProfilePackage.add(Bytes.concatenate(
                Bytes.bytes("A1"),
                BERUtils.getBERLengthFromData(sequenceOf88Value))
        );
        // Each 88 item then becomes its own segment, in the same order, so these segments supply
        // the bytes that the A1 length counted.
        for (ASN1OctetString asn1OctetString : boundProfilePackage.sequenceOf88()) {
            listBoundProfilePackage.add(Bytes.concatenate(
                    Bytes.bytes("88"),
                    BERUtils.getBERLengthFromData(asn1OctetString.getValue()),
                    asn1OctetString.getValue())
            );
        }

        // A2: SecondSequenceOf87
        if (boundProfilePackage.optionalSecondSequenceOf87().isPresent())
        {
            byte[] secondSequenceOf87Value = new byte[0];
            // Unlike A1 and A3, the A2 block is sent whole in one segment, and it is skipped
            // entirely when absent.
            for (ASN1OctetString asn1OctetString : boundProfilePackage.optionalSecondSequenceOf87().get()) {
                secondSequenceOf87Value = Bytes.concatenate(
                        secondSequenceOf87Value,
                        Bytes.bytes("87"),
                        BERUtils.getBERLengthFromData(asn1OctetString.getValue()),
                        asn1OctetString.getValue()
                );
            }
            listBoundProfilePackage.add(Bytes.concatenate(
                    Bytes.bytes("A2"),
                    BERUtils.getBERLengthFromData(secondSequenceOf87Value),
                    secondSequenceOf87Value)
            );
        }

        // A3: Sequence 86
        byte[] sequenceOf86Value = new byte[0];
        for (ASN1OctetString asn1OctetString : boundProfilePackage.sequenceOf86()){
            sequenceOf86Value = Bytes.concatenate(
                    sequenceOf86Value,
                    Bytes.bytes("86"),
                    BERUtils.getBERLengthFromData(asn1OctetString.getValue()),
                    asn1OctetString.getValue()
            );
        }
        // As with A1, this segment is only the A3 header, and each 86 item follows as a separate
        // segment.
        listBoundProfilePackage.add(Bytes.concatenate(
                Bytes.bytes("A3"),
                BERUtils.getBERLengthFromData(sequenceOf86Value))
        );
        for (ASN1OctetString asn1OctetString : boundProfilePackage.sequenceOf86()) {
            listBoundProfilePackage.add(Bytes.concatenate(
                    Bytes.bytes("86"),
                    BERUtils.getBERLengthFromData(asn1OctetString.getValue()),
                    asn1OctetString.getValue())
            );
        }

        // The segment count is 4, plus one per 88 item, one per 86 item and one more when A2 is
        // present.
        return listBoundProfilePackage;
    }

}
