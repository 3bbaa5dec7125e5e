package com.cytador.specifications.toolkit;

import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;

/**
 * The specification references of a {@link ProactiveCommandSpecificationSet}, keyed by type of
 * command and taken from the commands added to it before this object is built. Each command gets
 * its own references, followed by the set's common references.
 */
public class GeneratedProactiveCommandSpecificationReferences extends TypedSpecificationReferenceProvider<Integer> {

    public GeneratedProactiveCommandSpecificationReferences(ProactiveCommandSpecificationSet set) {
        super(StandardReferenceTypes.PROACTIVE_COMMAND);
        // Copies the references of the commands added so far. Build this only after the set has
        // added every command and common reference.
        set.addReferencesTo(this);
    }
}
