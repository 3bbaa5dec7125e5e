/*
 * Represents one APDU filter: an 8-byte octet string split into a 4-byte header and a 4-byte mask.
 * Each constructor checks the lengths, fills header and mask, and encodes the full 8 bytes as the
 * value, so the parsed and built forms give the same encoding. isAPDUAllowed masks a 4-byte
 * command header with the mask and accepts it only when the result equals the stored header.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1OctetString;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public class APDUFilter extends AbstractASN1DataObject {
	public static ASN1TypeIdentifier TYPE_IDENTIFIER = ASN1OctetString.TYPE_IDENTIFIER;
	
	private byte[] header;
	private byte[] mask;

	public APDUFilter(byte[] header, byte[] mask) {
		Preconditions.checkByteArrayLength("header", header, 4);
		Preconditions.checkByteArrayLength("mask", mask, 4);
		
		this.header = header;
		this.mask = mask;
		
		initialise(TYPE_IDENTIFIER, Bytes.concatenate(header,  mask));
	}
	
	/**
	 * The first four bytes, indexes 0 to 3, become the header and the last four, indexes 4 to 7,
	 * become the mask.
	 */
	public APDUFilter(byte[] apduFilter) {
		Preconditions.checkByteArrayLength("apduFilter", apduFilter, 8);
		
		header = Bytes.head(apduFilter, 4);
		mask = Bytes.tail(apduFilter, 4);
		
		initialise(TYPE_IDENTIFIER, apduFilter);
	}

	private APDUFilter(ASN1DataObject prototype) throws ASN1FormatException {
		ASN1Utils.assertTypeIdentifier(prototype, TYPE_IDENTIFIER);
	
		byte[] value = prototype.getValue();
		
		// A value of any other length, such as 7 or 9 bytes, throws IllegalArgumentException, not
		// ASN1FormatException.
		if (value.length != 8) {
			throw new IllegalArgumentException("APDU Filter must contain 8 bytes");
		}
		
		header = Bytes.head(value, 4);
		mask = Bytes.tail(value, 4);
		
		initialise(TYPE_IDENTIFIER, value);
	}
	
	public static APDUFilter createFrom(ASN1DataObject prototype) throws ASN1FormatException {
		return new APDUFilter(prototype);
	}
	
	/**
	 * Returns a copy, so callers cannot change the bytes that isAPDUAllowed compares against.
	 */
	public byte[] getHeader() {
		return header.clone();
	}
	
	public byte[] getMask() {
		return mask.clone();
	}
	
	/**
	 * The precondition rejects any header that is not 4 bytes long before masking.
	 */
	public boolean isAPDUAllowed(byte[] commandHeader) {
		Preconditions.checkByteArrayLength("commandHeader", commandHeader, 4);
		
		byte[] maskedValue = ByteUtils.mask(commandHeader, mask);
		
		return Arrays.equals(header, maskedValue);
	}
	
}
