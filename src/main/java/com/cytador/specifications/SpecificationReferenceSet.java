/*
 * Groups SpecificationReferences by their ReferenceType and attaches such a set to a
 * MixedPropertyStore, under SCOPED_SPEC_REF_KEY, or to an AbstractItem, under
 * SCOPED_SPEC_REF_PROPERTY_TYPE. The static add methods look up the existing set, or create and
 * store an empty one on first use, and then append to it. Because the stored object is changed in
 * place, nothing is written back afterwards. Readers call getReferences for one type at a time.
 */
package com.cytador.specifications;

import aspects.structure.basic.AbstractItem;
import aspects.structure.util.PropertyType;

import com.cytador.data.internal.ReproducableObjectContainer;
import com.cytador.utilities.Key;
import com.cytador.utilities.MixedPropertyStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class enumerates the <code>SpecificationReference</code>s that affect a particular behavior, grouped by
 * <code>ReferenceType</code>. It can be stored under a <code>Key</code> in a <code>MixedPropertyStore</code> or as a
 * property of an <code>AbstractItem</code>.
 */
public class SpecificationReferenceSet {

	/**
	 * The key used in the property store for <code>SpecificationReferenceSet</code> objects.
	 */
	public static final Key<SpecificationReferenceSet> SCOPED_SPEC_REF_KEY = new Key<SpecificationReferenceSet>("scoped specification references");

	public static final PropertyType SCOPED_SPEC_REF_PROPERTY_TYPE = new PropertyType(SpecificationReferenceSet.class, "SCOPED_SPEC_REF_PROPERTY_TYPE", ReproducableObjectContainer.class);

	/**
	 * Repeated calls on the same element append to one shared set, and adding the same reference
	 * twice keeps both copies.
	 */
	public static void addToElement(MixedPropertyStore element, SpecificationReference specificationReference) {
		SpecificationReferenceSet scopedReferences = element.getProperties().get(SCOPED_SPEC_REF_KEY);
		if (scopedReferences == null) {
			scopedReferences = new SpecificationReferenceSet();
			element.getProperties().put(SCOPED_SPEC_REF_KEY, scopedReferences);
		}
		scopedReferences.addSpecificationReference(specificationReference);
	}

	/**
	 * An empty list still creates and stores an empty set when none exists yet.
	 */
	public static void addToElement(MixedPropertyStore element, List<SpecificationReference> specificationReferences) {
		SpecificationReferenceSet scopedReferences = element.getProperties().get(SCOPED_SPEC_REF_KEY);
		if (scopedReferences == null) {
			scopedReferences = new SpecificationReferenceSet();
			element.getProperties().put(SCOPED_SPEC_REF_KEY, scopedReferences);
		}
		for (SpecificationReference reference : specificationReferences) {
			scopedReferences.addSpecificationReference(reference);
		}
	}

	/**
	 * Each list keeps insertion order and allows duplicates, and a type gets an entry only once a
	 * reference of that type has been added.
	 */
	private Map<ReferenceType, List<SpecificationReference>> references;

	public static void addToItem(AbstractItem item, SpecificationReference specificationReference) {
		Object property = item.getProperty(SCOPED_SPEC_REF_PROPERTY_TYPE);
		// The stored value may be the set itself or a set wrapped in a
		// ReproducableObjectContainer; both cases are unwrapped to the set, and any other type
		// fails the cast below with a ClassCastException.
		if (property instanceof ReproducableObjectContainer) {
			property = ((ReproducableObjectContainer) property).getObject();
		}
		SpecificationReferenceSet scopedReferences = (SpecificationReferenceSet) property;
		if (scopedReferences == null) {
			scopedReferences = new SpecificationReferenceSet();
			// New sets are stored wrapped, so the sets this method creates always use the
			// container form.
			item.setProperty(SCOPED_SPEC_REF_PROPERTY_TYPE, new ReproducableObjectContainer(scopedReferences));
		}
		scopedReferences.addSpecificationReference(specificationReference);
	}

	public static void addToItem(AbstractItem item, List<SpecificationReference> specificationReferences) {
		Object property = item.getProperty(SCOPED_SPEC_REF_PROPERTY_TYPE);
		if (property instanceof ReproducableObjectContainer) {
			property = ((ReproducableObjectContainer) property).getObject();
		}
		SpecificationReferenceSet scopedReferences = (SpecificationReferenceSet) property;
		if (scopedReferences == null) {
			scopedReferences = new SpecificationReferenceSet();
			item.setProperty(SCOPED_SPEC_REF_PROPERTY_TYPE, new ReproducableObjectContainer(scopedReferences));
		}
		for (SpecificationReference reference : specificationReferences) {
			scopedReferences.addSpecificationReference(reference);
		}
	}

	public SpecificationReferenceSet() {
		references = new HashMap<ReferenceType, List<SpecificationReference>>();
	}
	
	public void addSpecificationReference(SpecificationReference reference) {
		// The reference must be non-null, and its type serves as the HashMap key, so references
		// are grouped by the equals and hashCode of their type.
		List<SpecificationReference> referenceList = references.get(reference.getReferenceType());
		if (referenceList == null) {
			referenceList = new ArrayList<SpecificationReference>(2);
			references.put(reference.getReferenceType(), referenceList);
		}
		referenceList.add(reference);
	}
	
	public List<SpecificationReference> getReferences(ReferenceType type) {
		List<SpecificationReference> list = references.get(type);
		// Returns null rather than an empty list for a type that was never added; otherwise it
		// returns a read-only view that reflects later additions.
		return list != null ? Collections.unmodifiableList(list) : null;
	}

	public String toString() {
		return "SpecificationReferenceSet{" +
				"references=" + references +
				'}';
	}
}
