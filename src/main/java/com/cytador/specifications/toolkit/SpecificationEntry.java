package com.cytador.specifications.toolkit;

import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.ReferenceType;
import com.cytador.specifications.SpecificationDocument;
import com.cytador.specifications.SpecificationReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for one entry of a toolkit specification set (a TLV, an envelope or a proactive
 * command): its name, the values it is known by (tags or type of command) and the clauses that
 * specify it. Started by {@link ComprehensionTLVSpecificationSet}, {@link EnvelopeSpecificationSet}
 * or {@link ProactiveCommandSpecificationSet}, which also give the reference type.
 */
public final class SpecificationEntry {

    private final ReferenceType referenceType;
    private final String name;
    private final int[] values;
    private final List<SpecificationReference> references = new ArrayList<SpecificationReference>();

    SpecificationEntry(ReferenceType referenceType, String name, int... values) {
        this.referenceType = referenceType;
        this.name = name;
        // The array is held as passed in, and getValues returns that same array.
        this.values = values;
    }

    /**
     * Adds a reference to the clause of the document; its heading is the entry name.
     */
    public SpecificationEntry reference(SpecificationDocument document, String clause) {
        // The heading is always the entry name. Use the SpecificationReference overload for a
        // clause headed otherwise.
        references.add(new BasicSpecificationReference(referenceType, document, clause, name));
        // Returns this so references can be chained inside add(...).
        return this;
    }

    /**
     * Adds a reference to each of the two clauses of the document, in that order: for a proactive
     * command usually the clause of its procedure and the clause of its structure.
     */
    public SpecificationEntry reference(SpecificationDocument document, String clause, String secondClause) {
        // The first clause is added before the second, and the generated references list them in
        // that order.
        reference(document, clause);
        return reference(document, secondClause);
    }

    /**
     * Adds the reference as given, for a clause whose heading differs from the entry name.
     */
    public SpecificationEntry reference(SpecificationReference reference) {
        // The reference keeps its own reference type, which may differ from the one this entry was
        // started with.
        references.add(reference);
        return this;
    }

    String getName() {
        return name;
    }

    /**
     * The values the entry is known by: one or two tags for a TLV, the tag of an envelope or the
     * type of a proactive command.
     */
    int[] getValues() {
        return values;
    }

    List<SpecificationReference> getReferences() {
        // Returns the list itself. SpecificationSet reads it when the generated references are
        // built.
        return references;
    }
}
