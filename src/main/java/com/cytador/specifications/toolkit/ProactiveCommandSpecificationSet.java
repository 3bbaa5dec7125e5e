package com.cytador.specifications.toolkit;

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

    private final List<SpecificationEntry> entries = new ArrayList<SpecificationEntry>();
    private final List<SpecificationReference> commonReferences = new ArrayList<SpecificationReference>();

    /**
     * Starts an entry for the command with the given type of command, for example 0x21 for DISPLAY TEXT.
     */
    protected SpecificationEntry command(String name, int type) {
        return new SpecificationEntry(StandardReferenceTypes.PROACTIVE_COMMAND, name, type);
    }

    /**
     * Registers the entry in this set, in order.
     */
    protected void add(SpecificationEntry entry) {
        entries.add(entry);
    }

    /**
     * Adds a reference that applies to every command of this set.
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
