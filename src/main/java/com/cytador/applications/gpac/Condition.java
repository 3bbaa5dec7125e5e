package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1ImplicitDataObject;
import com.cytador.asn1.ASN1OctetString;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.asn1.UniversalTag;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A Condition Data Object as defined by the GlobalPlatform specification: <br />
 * 
 * This data structure is composed of an optional certificate hash and optional Access Rules Data Object. <br />
 * 
 */
public class Condition extends AbstractASN1DataObject {

    /** The Type Identifier of the outer sequence */
    public static final ASN1TypeIdentifier TYPE_IDENTIFIER = ASN1Sequence.TYPE_IDENTIFIER;

    /**
     * Stored as given by the parser, or as a defensive copy when supplied through the public
     * constructor; getCert always hands out a clone.
     */
    private final byte[] cert;

    private final AccessRules accessRules;

    /**
     * Create a Condition from an ASN.1 Data Object.
     * 
     * @param dataObject
     *            The Data Object.
     * @throws ASN1FormatException
     *             If the Data Object does not contain a valid ASN1 Data
     */
    private Condition(final ASN1DataObject dataObject) throws ASN1FormatException {
        // Both stay null unless the matching element is found, so an empty sequence yields a
        // Condition with neither part.
        byte[] cert = null;
        AccessRules accessRules = null;

        ASN1Utils.assertTypeIdentifier(dataObject, TYPE_IDENTIFIER);
        List<ASN1DataObject> dataObjects = dataObject.getConstructedContent();
        if (dataObjects == null) {
            throw new ASN1FormatException("The supplied data object does not have content");
        }

        // deal with optional hash (OCTET STRING) and Access Rules Data Object
        if (dataObjects.size() > 0) {
            // see if the first object is a valid hash
            int index = 0;
            // The hash is optional, so it is recognised only by its OCTET STRING tag and only in
            // the first position; index then moves past it.
            if (UniversalTag.OCTET_STRING.isMatch(dataObjects.get(index).getTypeIdentifier())) {
                ASN1DataObject octetString = dataObjects.get(index);
                cert = octetString.getValue();
                index++;
            }

            // see if the next object is a valid Access Rules Data Object
            if (dataObjects.size() > index) {
                ASN1DataObject accessRulesDO = dataObjects.get(index);
                // Anything other than a context-specific [0] element here is ignored without an
                // error, as are any elements after it.
                if (ASN1Utils.checkContextSpecificTag(accessRulesDO, 0)) {
                    // The Access Rules are implicitly tagged [0], so the tag is swapped back to
                    // the AccessRules type before parsing.
                    ASN1ImplicitDataObject implicitDataObject = new ASN1ImplicitDataObject(0, accessRulesDO);
                    accessRules = AccessRules.createFrom(implicitDataObject.createExplicit(AccessRules.TYPE_IDENTIFIER));
                }
            }
        }

        // Unlike the public constructor, a parsed hash is not length-checked against 20 bytes.
        this.cert = cert;
        this.accessRules = accessRules;

        // build the content structure now
        ImmutableList.Builder<ASN1DataObject> builder = ImmutableList.builder();

        if (cert != null) {
            builder.add(new ASN1OctetString(cert));
        }

        if (accessRules != null) {
            builder.add(new ASN1ImplicitDataObject(0, accessRules));
        }

        initialise(TYPE_IDENTIFIER, builder.build());
    }

    /**
     * Create an empty Condition.
     */
    public Condition() {
        this(null, null);
    }

    /**
     * Create a Condition that simply supplies Access Rules
     */
    public Condition(final AccessRules accessRules) {
        this(null, accessRules);
    }

    /**
     * Create a Condition that supplies a certificate hash and/or Access Rules
     * 
     * @param cert
     *            The hash of the Certificate
     * @param accessRules
     *            The Access Rules
     */
    public Condition(final byte[] cert, final AccessRules accessRules) {
        if (cert != null) {
            // A supplied hash must be exactly 20 bytes; null means no hash.
            Preconditions.checkByteArrayLength("cert", cert, 20);
        }

        this.cert = ByteUtils.safeCopy(cert);
        this.accessRules = accessRules;

        // build the content structure now
        ImmutableList.Builder<ASN1DataObject> builder = ImmutableList.builder();

        if (cert != null) {
            // Encodes the caller's array; the copy is kept only in the field.
            builder.add(new ASN1OctetString(cert));
        }

        if (accessRules != null) {
            builder.add(new ASN1ImplicitDataObject(0, accessRules));
        }

        initialise(TYPE_IDENTIFIER, builder.build());
    }

    /**
     * Create a Condition from an ASN.1 Data Object.
     * 
     * @param prototype
     *            The Data Object.
     * @throws ASN1FormatException
     *             If the Data Object does not contain a valid ASN1 Data
     */
    public static Condition createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new Condition(prototype);
    }

    public boolean hasCert() {
        return cert != null;
    }

    /**
     * Throws rather than returning null, so callers should check hasCert first.
     */
    public byte[] getCert() {
        if (cert == null) {
            throw new IllegalStateException("This condition does not contain a certificate hash");
        }
        return cert.clone();
    }

    public boolean hasAccessRules() {
        return accessRules != null;
    }

    /**
     * Throws rather than returning null, so callers should check hasAccessRules first.
     */
    public AccessRules getAccessRules() {
        if (accessRules == null) {
            throw new IllegalStateException("This condition does not contain Access Rules");
        }
        return accessRules;
    }

}
