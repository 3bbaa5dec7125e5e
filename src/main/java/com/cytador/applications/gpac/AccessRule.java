/*
 * Selects between an APDU access rule and an NFC access rule held under an explicit
 * context-specific tag, 0 for APDU and 1 for NFC. The parsing constructor checks the wrapper,
 * passes its single child to the matching createFrom, and re-encodes it explicitly under the same
 * tag. The public constructors build the inner rule themselves and encode it the same way. Callers
 * test isAPDUAccessRule or isNFCAccessRule before calling a getter, since the other field is null.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1Class;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1ExplicitDataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.AbstractASN1DataObject;

import java.util.List;

public class AccessRule  extends AbstractASN1DataObject {
	private final APDUAccessRule apduAccessRule;
	private final NFCAccessRule nfcAccessRule;

	public static AccessRule createFrom(ASN1DataObject prototype) throws ASN1FormatException {
		return new AccessRule(prototype);
	}

	private AccessRule(ASN1DataObject prototype) throws ASN1FormatException {
		ASN1TypeIdentifier typeIdentifier = prototype.getTypeIdentifier();
		
		// The wrapper must be context-specific and constructed, with exactly one child. A
		// universal SEQUENCE, a primitive [0] and a [0] holding two objects are each rejected with
		// ASN1FormatException.
		if (!typeIdentifier.getASN1Class().equals(ASN1Class.CONTEXT_SPECIFIC)) {
			throw new ASN1FormatException("Unexpected type class.");
		}
		
		if (!typeIdentifier.isConstructed()) {
			throw new ASN1FormatException("Data Object is not constructed");
		}
		
		List<ASN1DataObject> children = prototype.getConstructedContent();
		
		if (children.size() != 1) {
			throw new ASN1FormatException("Data Object must contain one child data object");
		}
		
		ASN1DataObject child = children.get(0);
		
		ASN1DataObject accessRuleObject;
		int tagNumber = typeIdentifier.getTagNumber();
		
		// Tag 0 parses the child as an APDUAccessRule and tag 1 as an NFCAccessRule, while any
		// other tag throws. accessRuleObject records which of the two to wrap.
		switch (tagNumber) {
			case 0:
				apduAccessRule = APDUAccessRule.createFrom(child);
				nfcAccessRule = null;
				accessRuleObject = apduAccessRule;
				break;
				
			case 1:
				nfcAccessRule = NFCAccessRule.createFrom(child);
				apduAccessRule = null;
				accessRuleObject = nfcAccessRule;
				break;
				
			default:
				throw new ASN1FormatException("Unexpected tag value: " + tagNumber);
		}

		// Re-encoding from the parsed child keeps the output tag equal to the input tag.
		initialise(new ASN1ExplicitDataObject(tagNumber, accessRuleObject));
	}

	public AccessRule(NFCPermission nfcPermission) {
		this(new NFCAccessRule(nfcPermission));
	}
	
	public AccessRule(APDUPermission apduPermission) {
		this(new APDUAccessRule(apduPermission));
	}

	/**
	 * Passes the filters on to APDUAccessRule, so the result is a filter-type APDU rule under tag
	 * 0.
	 */
	public AccessRule(APDUFilter... apduFilters) {
		this(new APDUAccessRule(apduFilters));
	}
	
	public AccessRule(APDUAccessRule apduAccessRule) {
		this.apduAccessRule = apduAccessRule;
		this.nfcAccessRule = null;
		
		initialise(new ASN1ExplicitDataObject(0, apduAccessRule));
	}
	
	public AccessRule(NFCAccessRule nfcAccessRule) {
		this.apduAccessRule = null;
		this.nfcAccessRule = nfcAccessRule;
		
		initialise(new ASN1ExplicitDataObject(1, nfcAccessRule));
	}
	
	public boolean isAPDUAccessRule() { return apduAccessRule != null; }
	
	public APDUAccessRule getApduAccessRule() {
		return apduAccessRule;
	}
	
	public boolean isNFCAccessRule() { return nfcAccessRule != null; }
	
	public NFCAccessRule getNFCAccessRule() {
		return nfcAccessRule;
	}
}
