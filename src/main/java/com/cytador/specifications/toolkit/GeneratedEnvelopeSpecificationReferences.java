package com.cytador.specifications.toolkit;

import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;

/**
 * The specification references of an {@link EnvelopeSpecificationSet}, keyed by envelope tag and
 * taken from the envelopes added to it before this object is built. Each envelope gets its own
 * references, followed by the set's common references.
 */
public class GeneratedEnvelopeSpecificationReferences extends TypedSpecificationReferenceProvider<Integer> {

    public GeneratedEnvelopeSpecificationReferences(EnvelopeSpecificationSet set) {
        super(StandardReferenceTypes.ENVELOPE);
        // Only envelopes and common references present at this call are copied. Later additions
        // are not seen.
        set.addReferencesTo(this);
    }
}
