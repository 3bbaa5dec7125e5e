package com.cytador.specifications.toolkit;

import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationDocument;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of a set of comprehension TLVs. A subclass registers each TLV in its constructor with
 * <code>add(tlv(...).reference(...))</code>; {@link GeneratedComprehensionTLVTypes} and
 * {@link GeneratedComprehensionTLVSpecificationReferences} are then built from the TLVs added so far.
 */
public abstract class ComprehensionTLVSpecificationSet {

    private final List<Entry> entries = new ArrayList<Entry>();
    private final List<SpecificationReference> commonReferences = new ArrayList<SpecificationReference>();

    /**
     * Starts an entry for a TLV known by a single tag value.
     */
    protected Entry tlv(String name, int tag) {
        return new Entry(name, new int[] { tag });
    }

    /**
     * Starts an entry for a TLV known by its tag and by the same tag with the comprehension-required
     * bit set, for example 0x06 and 0x86.
     */
    protected Entry tlv(String name, int tag, int comprehensionRequiredTag) {
        return new Entry(name, new int[] { tag, comprehensionRequiredTag });
    }

    /**
     * Registers the entry in this set, in order.
     */
    protected void add(Entry entry) {
        entries.add(entry);
    }

    /**
     * Adds a reference that applies to every TLV of this set.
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
     * Builder for one TLV: its name, its tag values and the clauses that specify it.
     */
    public static final class Entry {

        private final String name;
        private final int[] tags;
        private final List<SpecificationReference> references = new ArrayList<SpecificationReference>();

        private Entry(String name, int[] tags) {
            this.name = name;
            this.tags = tags;
        }

        /**
         * Adds a reference to the clause of the document; its heading is the TLV name.
         */
        public Entry reference(SpecificationDocument document, String clause) {
            references.add(new BasicSpecificationReference(StandardReferenceTypes.TOOLKIT_TLV, document, clause, name));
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
         * Adds the reference as given, for a clause whose heading differs from the TLV name.
         */
        public Entry reference(SpecificationReference reference) {
            references.add(reference);
            return this;
        }

        String getName() {
            return name;
        }

        int[] getTags() {
            return tags;
        }

        List<SpecificationReference> getReferences() {
            return references;
        }
    }
}
