package com.cytador.specifications.toolkit;

import java.util.List;

/**
 * Names the envelope tags of an {@link EnvelopeSpecificationSet}.
 */
public interface EnvelopeTypeSet {

    /**
     * Returns every envelope tag of the set in the order the envelopes were added.
     */
    List<Integer> getValues();

    /**
     * Returns the name of the envelope with the given tag, or null when the set has none.
     */
    String getName(int tag);
}
