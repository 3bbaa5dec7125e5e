package com.cytador.specifications.toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tag names of a {@link ComprehensionTLVSpecificationSet}, taken from the TLVs added to it
 * before this object is built; TLVs added later are not seen.
 */
public class GeneratedComprehensionTLVTypes implements ComprehensionTLVTypeSet {

    private final Map<Integer, String> names = new LinkedHashMap<Integer, String>();

    public GeneratedComprehensionTLVTypes(ComprehensionTLVSpecificationSet set) {
        for (SpecificationEntry entry : set.getEntries()) {
            for (int tag : entry.getValues()) {
                names.put(tag, entry.getName());
            }
        }
    }

    @Override
    public List<Integer> getValues() {
        return Collections.unmodifiableList(new ArrayList<Integer>(names.keySet()));
    }

    @Override
    public String getName(int tag) {
        return names.get(tag);
    }
}
