/*
 * Builds one shared registry of six R-UIM envelope entries, each pairing a name and a tag byte
 * with section references into CS0035_A and, for four of them, TS_102_223. getInstance creates the
 * registry on first use; the private constructor registers every entry and then gives the filled
 * set to a type set and a reference provider, which the two getters return.
 */
package com.cytador.applications.threeg.specifications.toolkit;

import com.cytador.applications.ruim.specifications.filesystem.RUIMSpecVersion;
import com.cytador.specifications.SpecificationReferenceProvider;
import com.cytador.specifications.toolkit.EnvelopeSpecificationSet;
import com.cytador.specifications.toolkit.EnvelopeTypeSet;
import com.cytador.specifications.toolkit.GeneratedEnvelopeSpecificationReferences;
import com.cytador.specifications.toolkit.GeneratedEnvelopeTypes;

/**
 * R-UIM envelope set (CS0035_A)
 */
public class RUIMEnvelopeSpecificationSet extends EnvelopeSpecificationSet {

	/**
	 * Stays null until the first getInstance call, and is never reassigned after that.
	 */
	private static RUIMEnvelopeSpecificationSet INSTANCE = null;

	/**
	 * The class lock stops two threads that call this at the same time from each building a
	 * registry.
	 */
	public static synchronized RUIMEnvelopeSpecificationSet getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RUIMEnvelopeSpecificationSet();
		}
		return INSTANCE;
	}

	private EnvelopeTypeSet types;
	private SpecificationReferenceProvider<Integer> referenceProvider;
	
	/**R-UIM Envelope Specification constructor*/
	private RUIMEnvelopeSpecificationSet() {
		
		// Each entry is made from a name and a tag byte, and each chained reference call adds the
		// section numbers for one specification version.
		add( envelope("SMS-PP data download", 0xd1).reference(RUIMSpecVersion.CS0035_A,"7.1.1") );
		
		add( envelope("Cell broadcast data download", 0xd2).reference(RUIMSpecVersion.CS0035_A,"7.1.2") );
		
		add( envelope("Menu Selection", 0xd3).reference(RUIMSpecVersion.CS0035_A,"7.2").reference(RUIMSpecVersion.TS_102_223,"7.2") );
		
		add( envelope("Call Control by R-UIM", 0xd4).reference(RUIMSpecVersion.CS0035_A,"7.3.1").reference(RUIMSpecVersion.TS_102_223,"7.3.1") );

		// Entries go in by section number, not by tag, so 0xd7 comes before 0xd6, and no entry
		// uses 0xd5.
		add( envelope("Timer Expiration", 0xd7).reference(RUIMSpecVersion.CS0035_A,"7.4").reference(RUIMSpecVersion.TS_102_223,"7.4") );
		
		add( envelope("Event download", 0xd6).reference(RUIMSpecVersion.CS0035_A,"7.5").reference(RUIMSpecVersion.TS_102_223,"7.5") );
		
		// Both helpers are built only after every add, so whatever they read from this set already
		// holds all six envelopes.
		this.types = new GeneratedEnvelopeTypes( this );
		this.referenceProvider = new GeneratedEnvelopeSpecificationReferences( this );
	}
	
	/**
	 * @return the RUIM <code>EnvelopeTypeSet</code> associated with this set of specification envelopes
	 */
	public EnvelopeTypeSet getTypes() {
		return this.types;
	}

	/**
	 * @return the RUIM <code>SpecificationReferenceProvider</code> associated with this set of specification envelopes
	 */
	public SpecificationReferenceProvider<Integer> getReferenceProvider() {
		return this.referenceProvider;
	}

}
