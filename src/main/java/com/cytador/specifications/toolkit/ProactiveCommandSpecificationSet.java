package com.cytador.specifications.toolkit;

import com.cytador.specifications.StandardReferenceTypes;

/**
 * Base of a set of proactive commands, each known by its type of command value. A subclass
 * registers each command in its constructor with <code>add(command(...).reference(...))</code>;
 * {@link GeneratedProactiveCommandTypes} and {@link GeneratedProactiveCommandSpecificationReferences}
 * are then built from the commands added so far.
 */
public abstract class ProactiveCommandSpecificationSet extends SpecificationSet {

    /**
     * Starts an entry for the command with the given type of command, for example 0x21 for DISPLAY TEXT.
     */
    protected SpecificationEntry command(String name, int type) {
        // References added through this entry get the PROACTIVE_COMMAND type, and the type of
        // command is its single value.
        return new SpecificationEntry(StandardReferenceTypes.PROACTIVE_COMMAND, name, type);
    }
}
