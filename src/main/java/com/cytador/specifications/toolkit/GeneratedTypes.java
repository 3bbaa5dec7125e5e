package com.cytador.specifications.toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The names of the values (tags or types of command) of a {@link SpecificationSet}, taken from the
 * entries added to it before this object is built; entries added later are not seen.
 */
abstract class GeneratedTypes {

    /**
     * Insertion order is kept, so getValues lists values in the order the entries were added.
     */
    private final Map<Integer, String> names = new LinkedHashMap<Integer, String>();

    GeneratedTypes(SpecificationSet set) {
        for (SpecificationEntry entry : set.getEntries()) {
            for (int value : entry.getValues()) {
                // A value used by two entries keeps its first position but takes the name of the
                // later entry.
                names.put(value, entry.getName());
            }
        }
    }

    public List<Integer> getValues() {
        // Returns a copy, so callers cannot change the names.
        return Collections.unmodifiableList(new ArrayList<Integer>(names.keySet()));
    }

    public String getName(int value) {
        return names.get(value);
    }
}
