package com.cytador.specifications.toolkit;

import java.util.List;

/**
 * Names the types of command of a {@link ProactiveCommandSpecificationSet}.
 */
public interface ProactiveCommandTypeSet {

    /**
     * Returns every type of command of the set in the order the commands were added.
     */
    List<Integer> getValues();

    /**
     * Returns the name of the command with the given type of command, or null when the set has none.
     */
    String getName(int type);
}
