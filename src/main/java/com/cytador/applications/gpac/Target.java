package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1Class;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1ExplicitDataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1ImplicitDataObject;
import com.cytador.asn1.ASN1OctetString;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.asn1.UniversalTag;
import com.cytador.utilities.Preconditions;

import java.util.List;

/**
 * The Target of an Access Rule as defined by the GlobalPlatform specification: <br />
 * 
 * The target an entity protected by the ARF application. The conditions of access that must be fulfilled to be allowed
 * access to the target. <br />
 * 
 */
public class Target extends AbstractASN1DataObject {

    /**
     * An object representing the DEFAULT Target
     */
    public static final Target DEFAULT = new Target(1);

    /**
     * An object representing an OTHERS Target
     */
    public static final Target OTHERS = new Target(2);

    /**
     * Null for the DEFAULT and OTHERS targets; set only for tag [0].
     */
    private final byte[] aid;

    /**
     * Create a Target from a generic ASN.1 Data Object.
     * 
     * @param dataObject
     *            The ASN.1 Data Object.
     */
    private Target(final ASN1DataObject dataObject) throws ASN1FormatException {
        ASN1TypeIdentifier identifier = dataObject.getTypeIdentifier();

        // Only context-specific tags 0, 1 and 2 are valid targets.
        if (!identifier.getASN1Class().equals(ASN1Class.CONTEXT_SPECIFIC)) {
            throw new ASN1FormatException("The supplied value does not contain a Context Specific ASN.1 class");
        }

        // Tag [0] is explicit: a constructed wrapper around exactly one OCTET STRING that holds
        // the AID.
        if (identifier.getTagNumber() == 0) {
            // target is a specific AID
            if (!identifier.isConstructed()) {
                throw new ASN1FormatException("An AID Target must be a constructed data object");
            }

            List<ASN1DataObject> content = dataObject.getConstructedContent();
            if (content.size() != 1) {
                // This check throws IllegalArgumentException rather than ASN1FormatException, so
                // callers catching only the latter will not see it.
                throw new IllegalArgumentException("Unexpected content in AID Target Data Object");
            }

            if (!UniversalTag.OCTET_STRING.isMatch(content.get(0).getTypeIdentifier())) {
                throw new ASN1FormatException("AID Target must contain an OCTET STRING Data Object");
            }

            // A parsed AID is not held to the length floor that the public constructor enforces.
            aid = content.get(0).getValue();
            initialise(new ASN1ExplicitDataObject(0, new ASN1OctetString(aid)));
        } else {
            if (identifier.getTagNumber() == 1) {
                // target is the Default target
                // shouldn't have any content
                if (dataObject.getLength() != 0) {
                    throw new ASN1FormatException("DEFAULT Target must have NULL content");
                }

                aid = null;
                initialise(new ASN1ImplicitDataObject(1, null));
            } else {
                if (identifier.getTagNumber() == 2) {
                    // target is the Others target
                    // shouldn't have any content
                    if (dataObject.getLength() != 0) {
                        throw new ASN1FormatException("OTHERS Target must have NULL content");
                    }

                    aid = null;
                    initialise(new ASN1ImplicitDataObject(2, null));
                } else {
                    throw new ASN1FormatException("Unexpected tag number: " + identifier.getTagNumber());
                }
            }
        }
    }

    /**
     * Create a Target.
     * 
     * @param aid
     *            The AID of the Target.
     */
    public Target(final byte[] aid) {
        Preconditions.checkForNull("aid", aid);
        // The AID must be at least 5 bytes long.
        Preconditions.checkLowerRange("aid", aid.length, 5);

        // Clones the input, so later changes by the caller do not affect this Target.
        this.aid = aid.clone();
        initialise(new ASN1ExplicitDataObject(0, new ASN1OctetString(aid)));
    }

    /**
     * Create a Target for the Default or Others elements
     * 
     * @param tag
     *            The tag (either 1 for DEFAULT or 2 for OTHERS).
     */
    private Target(final int tag) {
        // Only DEFAULT (1) and OTHERS (2) are built through this path.
        aid = null;
        initialise(new ASN1ImplicitDataObject(tag, null));
    }

    /**
     * Create a Target from a generic ASN.1 Data Object.
     * 
     * @param prototype
     *            The ASN.1 Data Object.
     */
    public static Target createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new Target(prototype);
    }

    public boolean hasAID() {
        return aid != null;
    }

    public byte[] getAID() {
        if (aid == null) {
            throw new IllegalStateException("Target does not contain an AID");
        }
        return aid.clone();
    }

}
