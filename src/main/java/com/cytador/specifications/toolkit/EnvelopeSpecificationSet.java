package com.cytador.specifications.toolkit;

import com.cytador.specifications.StandardReferenceTypes;

/**
 * Base of a set of envelope commands, each known by its BER-TLV tag. A subclass registers each
 * envelope in its constructor with <code>add(envelope(...).reference(...))</code>;
 * {@link GeneratedEnvelopeTypes} and {@link GeneratedEnvelopeSpecificationReferences} are then
 * built from the envelopes added so far.
 */
public abstract class EnvelopeSpecificationSet extends SpecificationSet {

    /**
     * Starts an entry for the envelope with the given tag, for example 0xD1 for SMS-PP data download.
     */
    protected SpecificationEntry envelope(String name, int tag) {
        // References added through this entry get the ENVELOPE reference type, and the tag is its
        // only value.
        return new SpecificationEntry(StandardReferenceTypes.ENVELOPE, name, tag);
    }
}
