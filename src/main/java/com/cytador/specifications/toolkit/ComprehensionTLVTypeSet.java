package com.cytador.specifications.toolkit;

import java.util.List;

/**
 * Names the comprehension TLV tags of a {@link ComprehensionTLVSpecificationSet}.
 */
public interface ComprehensionTLVTypeSet {

    /**
     * Returns every tag value of the set in the order the TLVs were added: both the plain tag and
     * the comprehension-required tag where a TLV was added with both.
     */
    List<Integer> getValues();

    /**
     * Returns the name of the TLV with the given tag value, or null when the set has none.
     */
    String getName(int tag);
}
