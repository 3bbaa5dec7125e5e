package com.cytador.specifications.toolkit;

import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationDocument;
import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of a set of proactive commands, each known by its type of command value. A subclass
 * registers each command in its constructor with <code>add(command(...).reference(...))</code>;
 * {@link GeneratedProactiveCommandTypes} and {@link GeneratedProactiveCommandSpecificationReferences}
 * are then built from the commands added so far.
 */
public abstract class ProactiveCommandSpecificationSet {

    private final List<Entry> entries = new ArrayList<Entry>();
    private final List<SpecificationReference> commonReferences = new ArrayList<SpecificationReference>();

    /**
     * Starts an entry for the command with the given type of command, for example 0x21 for DISPLAY TEXT.
     */
    protected Entry command(String name, int type) {
        return new Entry(name, type);
    }

    /**
     * Registers the entry in this set, in order.
     */
    protected void add(Entry entry) {
        entries.add(entry);
    }

    /**
     * Adds a reference that applies to every command of this set.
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
     * Builder for one proactive command: its name, its type of command and the clauses that
     * specify it.
     */
    public static final class Entry {

        private final String name;
        private final int type;
        private final List<SpecificationReference> references = new ArrayList<SpecificationReference>();

        private Entry(String name, int type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Adds a reference to the clause of the document; its heading is the command name.
         */
        public Entry reference(SpecificationDocument document, String clause) {
            references.add(new BasicSpecificationReference(StandardReferenceTypes.PROACTIVE_COMMAND, document, clause, name));
            return this;
        }

        /**
         * Adds a reference to each of the two clauses of the document, in that order: usually the
         * clause of the command's procedure and the clause of its structure.
         */
        public Entry reference(SpecificationDocument document, String clause, String secondClause) {
            reference(document, clause);
            return reference(document, secondClause);
        }

        /**
         * Adds the reference as given, for a clause whose heading differs from the command name.
         */
        public Entry reference(SpecificationReference reference) {
            references.add(reference);
            return this;
        }

        String getName() {
            return name;
        }

        int getType() {
            return type;
        }

        List<SpecificationReference> getReferences() {
            return references;
        }
    }
}
