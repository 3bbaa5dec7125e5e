package com.cytador.specifications.toolkit;

import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.TypedSpecificationReferenceProvider;

/**
 * The specification references of a {@link ComprehensionTLVSpecificationSet}, keyed by tag value
 * and taken from the TLVs added to it before this object is built. Each tag of a TLV gets that
 * TLV's own references, followed by the set's common references.
 */
public class GeneratedComprehensionTLVSpecificationReferences extends TypedSpecificationReferenceProvider<Integer> {

    public GeneratedComprehensionTLVSpecificationReferences(ComprehensionTLVSpecificationSet set) {
        super(StandardReferenceTypes.TOOLKIT_TLV);
        // Copies the references of the TLVs added so far. Build this only after the set's
        // constructor has added every TLV and common reference.
        set.addReferencesTo(this);
    }
}
