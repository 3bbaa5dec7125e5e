package com.cytador.specifications.toolkit;

/**
 * The command names of a {@link ProactiveCommandSpecificationSet}, taken from the commands added
 * to it before this object is built; commands added later are not seen.
 */
public class GeneratedProactiveCommandTypes extends GeneratedTypes implements ProactiveCommandTypeSet {

    public GeneratedProactiveCommandTypes(ProactiveCommandSpecificationSet set) {
        // The set's entries are read once, here. Commands added later have no name.
        super(set);
    }
}
