package com.cytador.specifications.toolkit;

/**
 * The tag names of a {@link ComprehensionTLVSpecificationSet}, taken from the TLVs added to it
 * before this object is built; TLVs added later are not seen.
 */
public class GeneratedComprehensionTLVTypes extends GeneratedTypes implements ComprehensionTLVTypeSet {

    public GeneratedComprehensionTLVTypes(ComprehensionTLVSpecificationSet set) {
        // Both tags of a TLV added with two tags map to that TLV's name.
        super(set);
    }
}
