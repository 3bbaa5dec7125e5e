package com.cytador.specifications.toolkit;

/**
 * The envelope names of an {@link EnvelopeSpecificationSet}, taken from the envelopes added to it
 * before this object is built; envelopes added later are not seen.
 */
public class GeneratedEnvelopeTypes extends GeneratedTypes implements EnvelopeTypeSet {

    public GeneratedEnvelopeTypes(EnvelopeSpecificationSet set) {
        // The set's entries are read once, here. Later changes to the set are not reflected.
        super(set);
    }
}
