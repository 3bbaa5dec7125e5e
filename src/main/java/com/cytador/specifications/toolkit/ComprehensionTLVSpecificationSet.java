package com.cytador.specifications.toolkit;

import com.cytador.specifications.StandardReferenceTypes;

/**
 * Base of a set of comprehension TLVs. A subclass registers each TLV in its constructor with
 * <code>add(tlv(...).reference(...))</code>; {@link GeneratedComprehensionTLVTypes} and
 * {@link GeneratedComprehensionTLVSpecificationReferences} are then built from the TLVs added so far.
 */
public abstract class ComprehensionTLVSpecificationSet extends SpecificationSet {

    /**
     * Starts an entry for a TLV known by a single tag value.
     */
    protected SpecificationEntry tlv(String name, int tag) {
        // Every reference added through this entry gets the TOOLKIT_TLV reference type, and the
        // tag is its only value.
        return new SpecificationEntry(StandardReferenceTypes.TOOLKIT_TLV, name, tag);
    }

    /**
     * Starts an entry for a TLV known by its tag and by the same tag with the comprehension-required
     * bit set, for example 0x06 and 0x86.
     */
    protected SpecificationEntry tlv(String name, int tag, int comprehensionRequiredTag) {
        // Both tags become values of one entry. Each tag therefore maps to the same name and gets
        // the same references in the generated objects.
        return new SpecificationEntry(StandardReferenceTypes.TOOLKIT_TLV, name, tag, comprehensionRequiredTag);
    }
}
