package com.cytador.specifications.toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The envelope names of an {@link EnvelopeSpecificationSet}, taken from the envelopes added to it
 * before this object is built; envelopes added later are not seen.
 */
public class GeneratedEnvelopeTypes implements EnvelopeTypeSet {

    private final Map<Integer, String> names = new LinkedHashMap<Integer, String>();

    public GeneratedEnvelopeTypes(EnvelopeSpecificationSet set) {
        for (SpecificationEntry entry : set.getEntries()) {
            names.put(entry.getValue(), entry.getName());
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
