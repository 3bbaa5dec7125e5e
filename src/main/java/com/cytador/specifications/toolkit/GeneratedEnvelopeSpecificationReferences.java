package com.cytador.specifications.toolkit;

import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;

import java.util.List;

/**
 * The specification references of an {@link EnvelopeSpecificationSet}, keyed by envelope tag and
 * taken from the envelopes added to it before this object is built. Each envelope gets its own
 * references, followed by the set's common references.
 */
public class GeneratedEnvelopeSpecificationReferences implements SpecificationReferenceProvider<Integer> {

    private final TypedSpecificationReferenceProvider<Integer> delegate =
            new TypedSpecificationReferenceProvider<Integer>(StandardReferenceTypes.ENVELOPE);

    public GeneratedEnvelopeSpecificationReferences(EnvelopeSpecificationSet set) {
        for (SpecificationEntry entry : set.getEntries()) {
            for (SpecificationReference reference : entry.getReferences()) {
                delegate.add(entry.getValue(), reference);
            }
            for (SpecificationReference reference : set.getCommonReferences()) {
                delegate.add(entry.getValue(), reference);
            }
        }
    }

    @Override
    public List<SpecificationReference> getSpecificationReferences(Integer tag) {
        return delegate.getSpecificationReferences(tag);
    }
}
