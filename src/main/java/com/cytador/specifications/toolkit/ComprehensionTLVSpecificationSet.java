package com.cytador.specifications.toolkit;

import com.cytador.specifications.SpecificationReference;
import com.cytador.specifications.StandardReferenceTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of a set of comprehension TLVs. A subclass registers each TLV in its constructor with
 * <code>add(tlv(...).reference(...))</code>; {@link GeneratedComprehensionTLVTypes} and
 * {@link GeneratedComprehensionTLVSpecificationReferences} are then built from the TLVs added so far.
 */
public abstract class ComprehensionTLVSpecificationSet {

    private final List<SpecificationEntry> entries = new ArrayList<SpecificationEntry>();
    private final List<SpecificationReference> commonReferences = new ArrayList<SpecificationReference>();

    /**
     * Starts an entry for a TLV known by a single tag value.
     */
    protected SpecificationEntry tlv(String name, int tag) {
        return new SpecificationEntry(StandardReferenceTypes.TOOLKIT_TLV, name, tag);
    }

    /**
     * Starts an entry for a TLV known by its tag and by the same tag with the comprehension-required
     * bit set, for example 0x06 and 0x86.
     */
    protected SpecificationEntry tlv(String name, int tag, int comprehensionRequiredTag) {
        return new SpecificationEntry(StandardReferenceTypes.TOOLKIT_TLV, name, tag, comprehensionRequiredTag);
    }

    /**
     * Registers the entry in this set, in order.
     */
    protected void add(SpecificationEntry entry) {
        entries.add(entry);
    }

    /**
     * Adds a reference that applies to every TLV of this set.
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
