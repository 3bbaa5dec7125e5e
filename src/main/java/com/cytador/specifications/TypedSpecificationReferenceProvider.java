package com.cytador.specifications;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the data for mapping between a domain object and a list of <code>SpecificationReference</code>s that explain the
 * behavior of that domain object to the user.
 *
 * @param <T> The type of the domain object that certain behavior specifications map to.
 */
public class TypedSpecificationReferenceProvider<T> implements SpecificationReferenceProvider<T> {

    /**
     * Per-id lists in insertion order; every reference stored here has referenceType.
     */
    private Map<T, List<SpecificationReference>> references;
    private final ReferenceType referenceType;

    public TypedSpecificationReferenceProvider(ReferenceType referenceType) {
        this.referenceType = referenceType;
        references = new HashMap<T, List<SpecificationReference>>();
    }

    /**
     * Builds the reference with this provider's type, so it cannot mismatch.
     */
    public void add(T id, SpecificationDocument document, String clause, String heading) {
        List<SpecificationReference> referenceList = references.get(id);
        if (referenceList == null) {
            referenceList = new ArrayList<SpecificationReference>();
            references.put(id, referenceList);
        }
        referenceList.add(new BasicSpecificationReference(referenceType, document, clause, heading));
    }

    public void add(T id, SpecificationReference reference) {
        // Keeps the single-type invariant; a reference with another type is rejected before
        // anything is stored.
        if (!reference.getReferenceType().equals(referenceType)) {
            throw new IllegalArgumentException("Unexpected reference type: " + reference.getReferenceType().toString());
        }
        List<SpecificationReference> referenceList = references.get(id);
        if (referenceList == null) {
            referenceList = new ArrayList<SpecificationReference>();
            references.put(id, referenceList);
        }
        referenceList.add(reference);
    }

    @Override
    public ImmutableList<SpecificationReference> getSpecificationReferences(T id) {
        List<SpecificationReference> list = references.get(id);
        if (list != null) {
            return ImmutableList.copyOf(list);
        }
        return ImmutableList.of();
    }
}
