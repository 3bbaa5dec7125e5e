package com.cytador.specifications.toolkit;

import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;

import java.util.List;

/**
 * The specification references of a {@link ComprehensionTLVSpecificationSet}, keyed by tag value
 * and taken from the TLVs added to it before this object is built. Each tag of a TLV gets that
 * TLV's own references, followed by the set's common references.
 */
public class GeneratedComprehensionTLVSpecificationReferences implements SpecificationReferenceProvider<Integer> {

    private final TypedSpecificationReferenceProvider<Integer> delegate =
            new TypedSpecificationReferenceProvider<Integer>(StandardReferenceTypes.TOOLKIT_TLV);

    public GeneratedComprehensionTLVSpecificationReferences(ComprehensionTLVSpecificationSet set) {
        for (SpecificationEntry entry : set.getEntries()) {
            for (int tag : entry.getValues()) {
                for (SpecificationReference reference : entry.getReferences()) {
                    delegate.add(tag, reference);
                }
                for (SpecificationReference reference : set.getCommonReferences()) {
                    delegate.add(tag, reference);
                }
            }
        }
    }

    @Override
    public List<SpecificationReference> getSpecificationReferences(Integer tag) {
        return delegate.getSpecificationReferences(tag);
    }
}
