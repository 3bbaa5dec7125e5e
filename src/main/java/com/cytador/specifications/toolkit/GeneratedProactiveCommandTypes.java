package com.cytador.specifications.toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The command names of a {@link ProactiveCommandSpecificationSet}, taken from the commands added
 * to it before this object is built; commands added later are not seen.
 */
public class GeneratedProactiveCommandTypes implements ProactiveCommandTypeSet {

    private final Map<Integer, String> names = new LinkedHashMap<Integer, String>();

    public GeneratedProactiveCommandTypes(ProactiveCommandSpecificationSet set) {
        for (SpecificationEntry entry : set.getEntries()) {
            names.put(entry.getValue(), entry.getName());
        }
    }

    @Override
    public List<Integer> getValues() {
        return Collections.unmodifiableList(new ArrayList<Integer>(names.keySet()));
    }

    @Override
    public String getName(int type) {
        return names.get(type);
    }
}
