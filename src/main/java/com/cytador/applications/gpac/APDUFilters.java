/*
 * Holds an ordered, immutable list of APDUFilter objects encoded as an ASN.1 SEQUENCE. Parsing
 * builds one APDUFilter per element of the sequence, in order, and a failure in any element aborts
 * the whole parse. isAPDUAllowed accepts a command header when at least one filter matches it.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class APDUFilters extends AbstractASN1DataObject {
	public static final ASN1TypeIdentifier TYPE_IDENTIFIER = ASN1Sequence.TYPE_IDENTIFIER;
	
	/**
	 * Immutable copy that getApduFilters returns directly.
	 */
	private final List<APDUFilter> apduFilters;
	
	private APDUFilters(ASN1DataObject dataObject) throws ASN1FormatException {
		ASN1Utils.assertTypeIdentifier(dataObject,  TYPE_IDENTIFIER);
		
		ImmutableList.Builder<APDUFilter> builder = ImmutableList.builder();
		
		for (ASN1DataObject filterObject : dataObject.getConstructedContent()) {
			builder.add(APDUFilter.createFrom(filterObject));
		}
		
		apduFilters = builder.build();
		
		initialise(TYPE_IDENTIFIER, apduFilters);
	}

	public APDUFilters(List<APDUFilter> apduFilters) {
		this.apduFilters = ImmutableList.copyOf(apduFilters);
		
		initialise(TYPE_IDENTIFIER, apduFilters);
	}
	
	public static APDUFilters createFrom(ASN1DataObject prototype) throws ASN1FormatException {
		return new APDUFilters(prototype);
	}
	
	public List<APDUFilter> getApduFilters() {
		return apduFilters;
	}
	
	/**
	 * Stops at the first matching filter. With an empty list the loop never runs and the result is
	 * false, so an empty filter set allows no command.
	 */
	public boolean isAPDUAllowed(byte[] commandHeader) {
		Preconditions.checkByteArrayLength("commandHeader", commandHeader, 4);
		
		for (APDUFilter apduFilter : apduFilters) {
			if (apduFilter.isAPDUAllowed(commandHeader)) {
				return true;
			}
		}
		
		return false;
	}
	
}
