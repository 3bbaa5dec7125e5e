/*
 * Holds the ordered list of AccessRule entries, encoded as an ASN.1 SEQUENCE, and answers whether
 * APDUs and NFC are allowed. Parsing turns each sequence element into an AccessRule in order,
 * while the public constructors take the rules directly. Both queries walk the rules in list
 * order, so the order of entries can change the answer.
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

import java.util.Arrays;
import java.util.List;

public class AccessRules extends AbstractASN1DataObject {
	public static final ASN1TypeIdentifier TYPE_IDENTIFIER = ASN1Sequence.TYPE_IDENTIFIER;

	/**
	 * Immutable list whose order is the order the query methods follow.
	 */
	private List<AccessRule> rules;
	
	private AccessRules(ASN1DataObject dataObject) throws ASN1FormatException { 
		ASN1Utils.assertTypeIdentifier(dataObject, TYPE_IDENTIFIER);
		
		ImmutableList.Builder<AccessRule> accessRuleBuilder = ImmutableList.builder();

		List<ASN1DataObject> children = dataObject.getConstructedContent();
		
		for(ASN1DataObject accessRuleObject : children) {
			AccessRule accessRule = AccessRule.createFrom(accessRuleObject);
			
			accessRuleBuilder.add(accessRule);
		}
		
		rules = accessRuleBuilder.build();
		
		initialise(TYPE_IDENTIFIER, accessRuleBuilder.build());
	}
	
	public AccessRules(AccessRule... rules) {
		this(Arrays.asList(rules));
	}
	
	public AccessRules(List<AccessRule> rules) {
		this.rules = ImmutableList.copyOf(rules);
		
		initialise(TYPE_IDENTIFIER, rules);
	}

	public static AccessRules createFrom(ASN1DataObject prototype) throws ASN1FormatException {
		return new AccessRules(prototype);
	}
	
	public List<AccessRule> getRules() {
		return rules;
	}
	
	/**
	 * NFC rules are skipped. A filters rule that matches lets the scan continue, and one that does
	 * not match returns false at once. The first permission rule returns its own value. For
	 * example, a matching filters rule followed by a false permission gives false, and a true
	 * permission followed by a non-matching filters rule gives true. An empty list gives true.
	 */
	public boolean isAPDUAllowed(byte[] commandHeader) {
		Preconditions.checkByteArrayLength("commandHeader", commandHeader, 4);
		
		for (AccessRule rule : rules) {
			if (rule.isAPDUAccessRule()) {
				APDUAccessRule apduAccessRule = rule.getApduAccessRule();

				if (apduAccessRule.isAPDUFilters()) {

					boolean allowed = apduAccessRule.getApduFilters().isAPDUAllowed(commandHeader);

					if (!allowed) {
						return false;
					}
				}
				else if (apduAccessRule.isAPDUPermission()) {
					return apduAccessRule.getApduPermission().isAllowed();
				}
			}
		}
		
		// Applications that do not define APDU capabilities are assumed to be allowed by default.
		return true;
	}

	/**
	 * The first NFC rule whose isNFCPermission is true decides the result. APDU rules, and NFC
	 * rules for which isNFCPermission is false, are passed over. If no rule decides, the result is
	 * true.
	 */
	public boolean isNFCAllowed() {
		for (AccessRule rule : rules) {
			if (rule.isNFCAccessRule()) {
				NFCAccessRule nfcAccessRule = rule.getNFCAccessRule();
				
				if (nfcAccessRule.isNFCPermission()) {
					return nfcAccessRule.getNfcPermission().isAllowed();
				}
			}
		}
		
		// Applications that do not explicitly disable NFC
		// are assumed to allow NFC use.
		return true;
	}
	
}
