/*
 * Builds one shared catalogue of 3G toolkit envelope types, created lazily on the first
 * synchronized getInstance call. The private constructor registers a reference for the whole set,
 * then adds each envelope by name and single tag with its defining sections. It finishes by
 * building type constants and a reference provider from the completed set, which the getters
 * return.
 */
package com.cytador.applications.threeg.specifications.toolkit;

import com.cytador.applications.threeg.specifications.ThreeGSpecVersion;
import com.cytador.specifications.BasicSpecificationReference;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.StandardReferenceTypes;
import com.cytador.specifications.toolkit.EnvelopeSpecificationSet;
import com.cytador.specifications.toolkit.EnvelopeTypeSet;
import com.cytador.specifications.toolkit.GeneratedEnvelopeSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedEnvelopeTypes;

/**
 * 3G Envelope set.
 */
public class ThreeGEnvelopeSpecificationSet extends EnvelopeSpecificationSet 
{
	/**
	 * Null until the first getInstance call; nothing but that method assigns it.
	 */
	private static ThreeGEnvelopeSpecificationSet INSTANCE = null;
	
	private EnvelopeTypeSet types;
	private SpecificationReferenceProvider<Integer> referenceProvider;
	
	/**
	 * Returns the unique built-in instance, creating it on first use. 
	 */
	public static synchronized ThreeGEnvelopeSpecificationSet getInstance() 
	{
		if (INSTANCE == null) {
			INSTANCE = new ThreeGEnvelopeSpecificationSet();
		}
		return INSTANCE;
	}
	
	private ThreeGEnvelopeSpecificationSet() 
	{ 
		// Points to the same TS 101 220 section as the comprehension TLV set's common reference,
		// but is typed ENVELOPE.
		addCommonReference(										
			new BasicSpecificationReference(
				StandardReferenceTypes.ENVELOPE, 
				ThreeGSpecVersion.TS_101_220, 
				"7.2", 
				"Assigned TLV tag values"));
		
		// Each envelope has one tag. The tags here run from 0xD1 to 0xDD with 0xD8 unused, and no
		// tag repeats.
		add(envelope("SMS-PP data download", 0xD1)
			.reference(ThreeGSpecVersion.TS_31_111, "7.1.1"));
		
		add(envelope("Cell broadcast data download", 0xD2)
			.reference(ThreeGSpecVersion.TS_31_111, "7.1.2"));
	
		add(envelope("Menu Selection", 0xD3)
			.reference(ThreeGSpecVersion.TS_31_111, "7.2")
			.reference(ThreeGSpecVersion.TS_102_223, "7.2"));
		
		add(envelope("Call Control by USIM", 0xD4)
			.reference(ThreeGSpecVersion.TS_31_111, "7.3.1")
			.reference(ThreeGSpecVersion.TS_102_223, "7.3.1"));
		
		add(envelope("MO Shorts Message Control by USIM", 0xD5)
			.reference(ThreeGSpecVersion.TS_31_111, "7.3.2"));
		
		// Entries follow TS_31_111 section order, so Timer Expiration (0xD7, 7.4) comes before
		// Event download (0xD6, 7.5).
		add(envelope("Timer Expiration", 0xD7)
			.reference(ThreeGSpecVersion.TS_31_111, "7.4")
			.reference(ThreeGSpecVersion.TS_102_223, "7.4"));
		
		add(envelope("Event download", 0xD6)
			.reference(ThreeGSpecVersion.TS_31_111, "7.5")
			.reference(ThreeGSpecVersion.TS_102_223, "7.5"));
		
		add(envelope("USSD Data Download", 0xD9)
			.reference(ThreeGSpecVersion.TS_31_111, "7.6"));
		
		// From this entry on, the TS_102_223 section is one lower than the TS_31_111 one, for
		// example 7.6 against 7.7 here.
		add(envelope("MMS Transfer Status", 0xDA)
			.reference(ThreeGSpecVersion.TS_31_111, "7.7")
			.reference(ThreeGSpecVersion.TS_102_223, "7.6"));

		add(envelope("MMS notification download", 0xDB)
			.reference(ThreeGSpecVersion.TS_31_111, "7.8")
			.reference(ThreeGSpecVersion.TS_102_223, "7.7"));

		add(envelope("Terminal Applications", 0xDC)
			.reference(ThreeGSpecVersion.TS_31_111, "7.9")
			.reference(ThreeGSpecVersion.TS_102_223, "7.8"));
		
		add(envelope("Geographical Location Reporting", 0xDD)
			.reference(ThreeGSpecVersion.TS_31_111, "7.10"));		
		
		// Built after the last add, so anything these objects read from this set during
		// construction includes all twelve envelopes.
		types = new GeneratedEnvelopeTypes(this);		
		referenceProvider = new GeneratedEnvelopeSpecificationReferences(this);
	}

	/** 
	 * Returns the envelope type constants generated from this set.
	 */
	public EnvelopeTypeSet getTypes() {
		return types;
	}
	
	/**
	 * Returns the specification references generated from this set.
	 */
	public SpecificationReferenceProvider<Integer> getReferenceProvider() {
		return referenceProvider;
	}		
}
