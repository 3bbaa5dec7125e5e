package com.cytador.specifications.toolkit;

import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationDocument;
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

    private final List<Entry> entries = new ArrayList<Entry>();
    private final List<SpecificationReference> commonReferences = new ArrayList<SpecificationReference>();

    /**
     * Starts an entry for the envelope with the given tag, for example 0xD1 for SMS-PP data download.
     */
    protected Entry envelope(String name, int tag) {
        return new Entry(name, tag);
    }

    /**
     * Registers the entry in this set, in order.
     */
    protected void add(Entry entry) {
        entries.add(entry);
    }

    /**
     * Adds a reference that applies to every envelope of this set.
     */
    protected void addCommonReference(SpecificationReference reference) {
        commonReferences.add(reference);
    }

    List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    List<SpecificationReference> getCommonReferences() {
        return Collections.unmodifiableList(commonReferences);
    }

    /**
     * Builder for one envelope: its name, its tag and the clauses that specify it.
     */
    public static final class Entry {

        private final String name;
        private final int tag;
        private final List<SpecificationReference> references = new ArrayList<SpecificationReference>();

        private Entry(String name, int tag) {
            this.name = name;
            this.tag = tag;
        }

        /**
         * Adds a reference to the clause of the document; its heading is the envelope name.
         */
        public Entry reference(SpecificationDocument document, String clause) {
            references.add(new BasicSpecificationReference(StandardReferenceTypes.ENVELOPE, document, clause, name));
            return this;
        }

        /**
         * Adds a reference to each of the two clauses of the document, in that order.
         */
        public Entry reference(SpecificationDocument document, String clause, String secondClause) {
            reference(document, clause);
            return reference(document, secondClause);
        }

        /**
         * Adds the reference as given, for a clause whose heading differs from the envelope name.
         */
        public Entry reference(SpecificationReference reference) {
            references.add(reference);
            return this;
        }

        String getName() {
            return name;
        }

        int getTag() {
            return tag;
        }

        List<SpecificationReference> getReferences() {
            return references;
        }
    }
}
