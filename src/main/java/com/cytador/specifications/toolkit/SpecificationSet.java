package com.cytador.specifications.toolkit;

import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.TypedSpecificationReferenceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the toolkit specification sets (TLVs, envelopes, proactive commands): the entries a
 * subclass adds in its constructor, in order, and the references common to all of them, from
 * which the generated types and references are built.
 */
public abstract class SpecificationSet {

    private final List<SpecificationEntry> entries = new ArrayList<SpecificationEntry>();
    private final List<SpecificationReference> commonReferences = new ArrayList<SpecificationReference>();

    /**
     * Registers the entry in this set, in order.
     */
    protected void add(SpecificationEntry entry) {
        // Adding order becomes the order of the generated values. An entry added twice is listed
        // twice.
        entries.add(entry);
    }

    /**
     * Adds a reference that applies to every entry of this set.
     */
    protected void addCommonReference(SpecificationReference reference) {
        // Read only when references are built, so a common reference applies to every entry
        // present then, whether added before or after it.
        commonReferences.add(reference);
    }

    List<SpecificationEntry> getEntries() {
        // Read-only view of the same list, so entries added later still show through it.
        return Collections.unmodifiableList(entries);
    }

    /**
     * Adds to the provider, under each value of each entry added so far, that entry's own
     * references followed by the common references.
     */
    void addReferencesTo(TypedSpecificationReferenceProvider<Integer> provider) {
        // Each value gets the entry's own references first, then the common ones. A TLV with two
        // tags gets both lists under each tag.
        for (SpecificationEntry entry : entries) {
            for (int value : entry.getValues()) {
                for (SpecificationReference reference : entry.getReferences()) {
                    provider.add(value, reference);
                }
                for (SpecificationReference reference : commonReferences) {
                    provider.add(value, reference);
                }
            }
        }
    }
}
