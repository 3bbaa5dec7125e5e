package com.cytador.asn1;

import com.cytador.util.Bytes;

/**
 * Utility class for ASN1 Tasks
 */
public final class ASN1Utils {
	
	/**
	 * Checks if the data object has the specified type identifier.
	 * Throws an ASN1FormatException iff this is not the case.
	 * 
	 * @param dataObject The data object to check
	 * @param typeIdentifier The expected type identifier
	 * @throws ASN1FormatException iff the data object does not have the specified type identifier
	 */
	public static void assertTypeIdentifier(final ASN1DataObject dataObject, final ASN1TypeIdentifier typeIdentifier) 
			throws ASN1FormatException {
		// The comparison covers class, constructed bit and tag number, because whole identifiers
		// are compared.
		if (!dataObject.getTypeIdentifier().equals(typeIdentifier)) {
            throw new ASN1FormatException("Unexpected type identifier: " + Bytes.hexString(dataObject.getTypeIdentifier().toByteArray()));
        }
	}

	/**
	 * Checks whether a data object is context specific and has the specified tag number.
	 * @param dataObject the data object to check.
	 * @param tagNumber the tag number to check.
	 * @return true iff the data object is context specific and has the specified tag number.
	 */
	public static boolean checkContextSpecificTag(final ASN1DataObject dataObject, final int tagNumber) {
		ASN1TypeIdentifier identifier = dataObject.getTypeIdentifier();
		// The number alone is not enough; a universal or application tag with the same number
		// returns false.
		return identifier.getASN1Class().equals(ASN1Class.CONTEXT_SPECIFIC) && identifier.getTagNumber() == tagNumber;
	}
}
