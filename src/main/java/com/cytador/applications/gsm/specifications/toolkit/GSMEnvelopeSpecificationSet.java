/*
 * Builds one shared catalogue of the SIM toolkit envelope tags, each with a name, one tag value
 * and its TS 51.014 section, plus a TS 102 223 section for some. The private constructor registers
 * the entries and then wraps the filled set in generated type and reference views. It is created
 * lazily, once, through the synchronized getInstance.
 */
package com.cytador.applications.gsm.specifications.toolkit;

import com.cytador.applications.gsm.specifications.GSMSpecVersion;
import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.toolkit.EnvelopeSpecificationSet;
import com.cytador.specifications.toolkit.EnvelopeTypeSet;
import com.cytador.specifications.toolkit.GeneratedEnvelopeSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedEnvelopeTypes;

public class GSMEnvelopeSpecificationSet extends EnvelopeSpecificationSet {
	// this violates the general rules of using singletons (inheritance is ignored)
	private static GSMEnvelopeSpecificationSet INSTANCE = null; 
	
	/**
	 * The lock ensures that concurrent first calls create only one instance; later calls return
	 * the stored one.
	 */
	public static synchronized GSMEnvelopeSpecificationSet getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new GSMEnvelopeSpecificationSet();
		}
		
		return INSTANCE;
	}
	
	private EnvelopeTypeSet types;
	
	private SpecificationReferenceProvider<Integer> referenceProvider;
	
	/**
	 * Unlike the TLV catalogue, each envelope entry here has a single tag value rather than a
	 * pair.
	 */
	private GSMEnvelopeSpecificationSet() {
		addCommonReference(new BasicSpecificationReference(StandardReferenceTypes.ENVELOPE, GSMSpecVersion.TS_101_220, "7.2", "Assigned TLV tag values"));

		add(envelope("SMS-PP data download", 0xd1)
				.reference(GSMSpecVersion.TS_51_014, "7.1"));

		add(envelope("Cell broadcast data download", 0xd2)
				.reference(GSMSpecVersion.TS_51_014, "7.2"));
		
		add(envelope("Menu Selection", 0xd3)
				.reference(GSMSpecVersion.TS_51_014, "8")
				.reference(GSMSpecVersion.TS_102_223, "7.2"));
		
		add(envelope("Call Control by SIM", 0xd4)
				.reference(GSMSpecVersion.TS_51_014, "9.1"));
		
		add(envelope("MO Shorts Message Control by SIM", 0xd5)
				.reference(GSMSpecVersion.TS_51_014, "9.2"));
		
		// Entries follow TS 51.014 section order, so 0xd7 (section 10) is listed before 0xd6
		// (section 11).
		add(envelope("Timer Expiration", 0xd7)
				.reference(GSMSpecVersion.TS_51_014, "10")
				.reference(GSMSpecVersion.TS_102_223, "7.4"));
		
		add(envelope("Event download", 0xd6)
				.reference(GSMSpecVersion.TS_51_014, "11")
				.reference(GSMSpecVersion.TS_102_223, "7.5"));
		
		// Built after the last add, so the views are given a set that already holds every envelope
		// entry.
		types = new GeneratedEnvelopeTypes(this);
		referenceProvider = new GeneratedEnvelopeSpecificationReferences(this);
	}

	public EnvelopeTypeSet getTypes() {
		return types;
	}
	
	public SpecificationReferenceProvider<Integer> getReferenceProvider() {
		return referenceProvider;
	}
}
