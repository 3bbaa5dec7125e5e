/*
 * Wraps an ASN.1 BOOLEAN that says whether APDUs are allowed, built either by parsing a data
 * object or from a Java boolean.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1Boolean;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;

public class APDUPermission extends AbstractASN1DataObject {
	public static final ASN1TypeIdentifier TYPE_IDENTIFIER = ASN1Boolean.TYPE_IDENTIFIER;

	private final boolean allowed;
	
	private APDUPermission(ASN1DataObject prototype) throws ASN1FormatException {
		ASN1Utils.assertTypeIdentifier(prototype, TYPE_IDENTIFIER);

		byte[] value = prototype.getValue();

		// The value must be exactly one byte. An empty or longer value throws
		// IllegalArgumentException.
		if (value.length != 1) {
			throw new IllegalArgumentException("Single byte value expected");
		}
		
		// Any non-zero byte counts as true, so 0x01 and 0xFF both give allowed and only 0x00 gives
		// false.
		allowed = value[0] != 0;
		
		initialise(TYPE_IDENTIFIER, value);
	}
	
	public APDUPermission(boolean allowed) {
		this.allowed = allowed;

		initialise(new ASN1Boolean(allowed));
	}

	public static APDUPermission createFrom(ASN1DataObject prototype) throws ASN1FormatException {
		return new APDUPermission(prototype);
	}
	
	public boolean isAllowed() {
		return allowed;
	}	
	
}
