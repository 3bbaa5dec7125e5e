package com.cytador.specifications.toolkit;

import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of a set of envelope commands, each known by its BER-TLV tag. A subclass registers each
 * envelope in its constructor with <code>add(envelope(...).reference(...))</code>;
 * {@link GeneratedEnvelopeTypes} and {@link GeneratedEnvelopeSpecificationReferences} are then
 * built from the envelopes added so far.
 */
public abstract class EnvelopeSpecificationSet {

    private final List<SpecificationEntry> entries = new ArrayList<SpecificationEntry>();
    private final List<SpecificationReference> commonReferences = new ArrayList<SpecificationReference>();

    /**
     * Starts an entry for the envelope with the given tag, for example 0xD1 for SMS-PP data download.
     */
    protected SpecificationEntry envelope(String name, int tag) {
        return new SpecificationEntry(StandardReferenceTypes.ENVELOPE, name, tag);
    }

    /**
     * Registers the entry in this set, in order.
     */
    protected void add(SpecificationEntry entry) {
        entries.add(entry);
    }

    /**
     * Adds a reference that applies to every envelope of this set.
     */
    protected void addCommonReference(SpecificationReference reference) {
        commonReferences.add(reference);
    }

    List<SpecificationEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    List<SpecificationReference> getCommonReferences() {
        return Collections.unmodifiableList(commonReferences);
    }
}
