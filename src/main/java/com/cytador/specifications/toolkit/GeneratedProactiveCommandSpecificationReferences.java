package com.cytador.specifications.toolkit;

import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;

import java.util.List;

/**
 * The specification references of a {@link ProactiveCommandSpecificationSet}, keyed by type of
 * command and taken from the commands added to it before this object is built. Each command gets
 * its own references, followed by the set's common references.
 */
public class GeneratedProactiveCommandSpecificationReferences implements SpecificationReferenceProvider<Integer> {

    private final TypedSpecificationReferenceProvider<Integer> delegate =
            new TypedSpecificationReferenceProvider<Integer>(StandardReferenceTypes.PROACTIVE_COMMAND);

    public GeneratedProactiveCommandSpecificationReferences(ProactiveCommandSpecificationSet set) {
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
    public List<SpecificationReference> getSpecificationReferences(Integer type) {
        return delegate.getSpecificationReferences(type);
    }
}
