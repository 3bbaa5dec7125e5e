package com.cytador.applications.gpac;

import com.cytador.applications.telecoms.pkcs15.Path;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.AbstractASN1DataObject;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * As defined by the GlobalPlatform specification: <br />
 * 
 * A pair of elements that define an Access Rule. The target an entity protected by the ARF application. The
 * conditions of access that must be fulfilled to be allowed access to the target. <br />
 * 
 */
public class Rule extends AbstractASN1DataObject {

    private final Target target;

    private final Path conditionsFile;

    /**
     * Create a Rule from a generic ASN.1 Data Object.
     * 
     * @param dataObject
     *            The ASN.1 Data Object.
     */
    private Rule(final ASN1DataObject dataObject) throws ASN1FormatException {
        List<ASN1DataObject> dataObjects = dataObject.getConstructedContent();
        // At least a Target and a conditions Path are required; any elements beyond the first two
        // are ignored and dropped on re-encoding.
        if ((dataObjects == null) || (dataObjects.size() < 2)) {
            throw new ASN1FormatException("Data does not contain a valid sequence of at least 2 objects");
        }
        // Order matters: element 0 must be the Target and element 1 the Path, and each parser
        // throws if its element is wrong.
        this.target = Target.createFrom(dataObjects.get(0));
        this.conditionsFile = Path.createFrom(dataObjects.get(1));

        // The outer tag is not checked while parsing, but the Rule always re-encodes as a
        // SEQUENCE.
        initialise(ASN1Sequence.TYPE_IDENTIFIER, ImmutableList.of(target, conditionsFile));
    }

    /**
     * Create a Rule.
     * 
     * @param target
     *            The Target of the Rule.
     * @param conditionsFile
     *            The Conditions File for the Rule.
     */
    public Rule(final Target target, final Path conditionsFile) {
        // No null checks are made here; ImmutableList.of below throws on a null target or path.
        this.target = target;
        this.conditionsFile = conditionsFile;

        initialise(ASN1Sequence.TYPE_IDENTIFIER, ImmutableList.of(target, conditionsFile));
    }

    /**
     * Create a Rule from a generic ASN.1 Data Object.
     * 
     * @param prototype
     *            The ASN.1 Data Object.
     */
    public static Rule createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new Rule(prototype);
    }

    /**
     * Get the Target of the Rule.
     * 
     * @return The Target of the Rule.
     */
    public Target getTarget() {
        return target;
    }

    /**
     * Get the Conditions File for the Rule.
     * 
     * @return The Conditions File for the Rule.
     */
    public Path getConditionsFile() {
        return conditionsFile;
    }

}
