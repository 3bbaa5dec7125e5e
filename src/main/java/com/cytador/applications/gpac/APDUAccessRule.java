/*
 * Holds one APDU access rule, which is either a boolean permission or a list of header filters,
 * never both. The parsing path unwraps an implicitly tagged object and picks the variant by its
 * tag number, while the public constructors take a ready variant. Every path ends by encoding the
 * chosen variant under tag 0 for a permission or tag 1 for filters. isAPDUPermission and
 * isAPDUFilters tell callers which getter returns a non-null value.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1ImplicitDataObject;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public class APDUAccessRule  extends AbstractASN1DataObject {

	/**
	 * Once construction finishes, exactly one of these two fields is non-null and the other stays
	 * null.
	 */
	private APDUPermission apduPermission = null;
	private APDUFilters apduFilters = null;
	
	public static APDUAccessRule createFrom(ASN1DataObject prototype) throws ASN1FormatException {
		return new APDUAccessRule(prototype);
	}

	private APDUAccessRule(ASN1DataObject prototype) throws ASN1FormatException {
		ASN1ImplicitDataObject implicitDataObject = ASN1ImplicitDataObject.createFrom(prototype);
		
		int tagNumber = implicitDataObject.getTypeIdentifier().getTagNumber();
		
		// Tag 0 reads the content as a BOOLEAN permission and tag 1 as a SEQUENCE of filters. Any
		// other tag, such as 2, throws IllegalArgumentException rather than ASN1FormatException.
		switch (tagNumber) {
			case 0:
				apduPermission = APDUPermission.createFrom(implicitDataObject.createExplicit(APDUPermission.TYPE_IDENTIFIER));
				apduFilters = null;
				break;
			case 1:
				apduPermission = null;
				apduFilters = APDUFilters.createFrom(implicitDataObject.createExplicit(APDUFilters.TYPE_IDENTIFIER));
				break;
			default:
				throw new IllegalArgumentException("Unexpected tag: " + tagNumber);
		}

		// Encodes with the tag read above, so the rebuilt object keeps the same tag as the input.
		initialise(new ASN1ImplicitDataObject(tagNumber, 
				apduPermission != null ? apduPermission : apduFilters));
	}

	public APDUAccessRule(APDUPermission apduPermission) {
		Preconditions.checkForNull("apduPermission", apduPermission);

		this.apduPermission = apduPermission;
		this.apduFilters = null;
		
		initialise(new ASN1ImplicitDataObject(0, apduPermission));
	}
	
	public APDUAccessRule(APDUFilters apduFilters) {
		Preconditions.checkForNull("apduFilters", apduFilters);

		this.apduPermission = null;
		this.apduFilters = apduFilters;

		initialise(new ASN1ImplicitDataObject(1, apduFilters));
	}

	/**
	 * Wraps the filters, in the given order, in a new APDUFilters. Calling this with no arguments
	 * gives an empty filter list, which matches no command.
	 */
	public APDUAccessRule(APDUFilter... apduFilters) {
		this(new APDUFilters(Arrays.asList(apduFilters)));
	}

	public boolean isAPDUPermission() { return apduPermission != null; }
	
	public APDUPermission getApduPermission() {
		return apduPermission;
	}

	public boolean isAPDUFilters() { return apduFilters != null; }
	
	public APDUFilters getApduFilters() {
		return apduFilters;
	}

}
