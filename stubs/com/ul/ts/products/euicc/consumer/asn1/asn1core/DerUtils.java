/*
 * Stand-in helper, part of the stand-in for the maker's eUICC consumer product
 * (com.ul.ts.products.euicc.consumer), which no registry serves. It has no counterpart there: it
 * holds the DER plumbing (through bcprov's org.bouncycastle.asn1) shared by the stand-in ASN.1
 * classes.
 */
package com.ul.ts.products.euicc.consumer.asn1.asn1core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * DER building and reading for the SGP.22 types. Building methods take null for an absent
 * optional element and drop it; reading methods work on the list of TLVs inside a constructed
 * element, whatever its tag.
 */
public final class DerUtils {

    public static final int CONTEXT = BERTags.CONTEXT_SPECIFIC;
    public static final int APPLICATION = BERTags.APPLICATION;
    public static final int PRIVATE = BERTags.PRIVATE;

    private DerUtils() {
    }

    /**
     * The content with its own tag replaced by the given one; null stays null.
     */
    public static ASN1Encodable implicit(final int tagClass, final int tagNo, final ASN1Encodable content) {
        return content == null ? null : new DERTaggedObject(false, tagClass, tagNo, content);
    }

    /**
     * The content wrapped in a constructed element with the given tag (a tagged CHOICE); null
     * stays null.
     */
    public static ASN1Encodable explicit(final int tagClass, final int tagNo, final ASN1Encodable content) {
        return content == null ? null : new DERTaggedObject(true, tagClass, tagNo, content);
    }

    /**
     * A SEQUENCE of the non-null elements, in the given order.
     */
    public static ASN1Sequence sequence(final ASN1Encodable... elements) {
        final ASN1EncodableVector vector = new ASN1EncodableVector();
        for (final ASN1Encodable element : elements) {
            if (element != null) {
                vector.add(element);
            }
        }
        return new DERSequence(vector);
    }

    /**
     * A SEQUENCE OF the elements, each tagged implicitly with the given context tag.
     */
    public static ASN1Sequence sequenceOf(final int tagNo, final List<? extends ASN1Encodable> elements) {
        final ASN1EncodableVector vector = new ASN1EncodableVector();
        for (final ASN1Encodable element : elements) {
            vector.add(implicit(CONTEXT, tagNo, element));
        }
        return new DERSequence(vector);
    }

    public static byte[] encode(final ASN1Encodable value) {
        try {
            return value.toASN1Primitive().getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static ASN1Primitive decode(final byte[] der) {
        try {
            return ASN1Primitive.fromByteArray(der);
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid DER encoding", e);
        }
    }

    /**
     * The TLVs inside a constructed element: a tagged element (implicit SEQUENCE or tagged
     * CHOICE alike) or a universal SEQUENCE.
     */
    public static List<ASN1Encodable> contents(final ASN1Encodable constructed) {
        final ASN1Sequence sequence = constructed instanceof ASN1TaggedObject
                ? (ASN1Sequence) ((ASN1TaggedObject) constructed).getBaseUniversal(false, BERTags.SEQUENCE)
                : ASN1Sequence.getInstance(constructed);
        final List<ASN1Encodable> contents = new ArrayList<>();
        for (final ASN1Encodable element : sequence) {
            contents.add(element);
        }
        return contents;
    }

    /**
     * The contents of a top-level encoding.
     */
    public static List<ASN1Encodable> contents(final byte[] der) {
        return contents(decode(der));
    }

    public static Optional<ASN1TaggedObject> find(final List<ASN1Encodable> contents, final int tagClass, final int tagNo) {
        for (final ASN1Encodable element : contents) {
            if (element instanceof ASN1TaggedObject && ((ASN1TaggedObject) element).hasTag(tagClass, tagNo)) {
                return Optional.of((ASN1TaggedObject) element);
            }
        }
        return Optional.empty();
    }

    /**
     * As find, for a mandatory element: a missing one is an IllegalArgumentException.
     */
    public static ASN1TaggedObject get(final List<ASN1Encodable> contents, final int tagClass, final int tagNo) {
        return find(contents, tagClass, tagNo).orElseThrow(
                () -> new IllegalArgumentException("Missing element with tag class " + tagClass + ", number " + tagNo));
    }

    /**
     * The untagged elements of the given universal type, in order.
     */
    public static <T> List<T> universals(final List<ASN1Encodable> contents, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (final ASN1Encodable element : contents) {
            if (type.isInstance(element)) {
                found.add(type.cast(element));
            }
        }
        return found;
    }

    /**
     * The octets of an OCTET STRING, tagged implicitly (any tag class) or universal.
     */
    public static byte[] octets(final ASN1Encodable element) {
        return org.bouncycastle.asn1.ASN1OctetString.getInstance(universal(element, BERTags.OCTET_STRING)).getOctets();
    }

    public static int intValue(final ASN1Encodable element) {
        return org.bouncycastle.asn1.ASN1Integer.getInstance(universal(element, BERTags.INTEGER)).intValueExact();
    }

    public static String utf8(final ASN1Encodable element) {
        return org.bouncycastle.asn1.ASN1UTF8String.getInstance(universal(element, BERTags.UTF8_STRING)).getString();
    }

    /**
     * The element read as the given universal type, its own tag being implicit.
     */
    private static ASN1Encodable universal(final ASN1Encodable element, final int universalTag) {
        return element instanceof ASN1TaggedObject ? ((ASN1TaggedObject) element).getBaseUniversal(false, universalTag) : element;
    }
}
