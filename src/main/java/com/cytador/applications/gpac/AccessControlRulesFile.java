/*
 * Parses the file data into its top-level ASN.1 objects and turns each one, in order, into a Rule.
 * toByteArray concatenates their encodings back in the same order.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1DataObjectFactory;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.data.ByteData;
import com.cytador.data.ByteDataUtils;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Access Control Rules file.
 * <p>
 * A collection of access control rules.
 */
public class AccessControlRulesFile implements ByteData {
	/**
	 * Set once in the constructor from an immutable copy, so later changes to the caller's list do
	 * not show here.
	 */
	private ImmutableList<Rule> rules;
	
	public static AccessControlRulesFile parse(byte[] data) throws ASN1FormatException {
		try {
			List<ASN1DataObject> dataObjects = ASN1DataObjectFactory.getDefaultInstance().parse(data);
			ImmutableList.Builder<Rule> builder = ImmutableList.builder();
			
			for (ASN1DataObject dataObject : dataObjects) {
				builder.add(Rule.createFrom(dataObject));
			}
			
			return new AccessControlRulesFile(builder.build());
		}
		catch (Exception e) {
			// Every failure, including a Rule that fails to parse, becomes a new
			// ASN1FormatException with a fixed message, and the cause is not kept.
			throw new ASN1FormatException("The data is not formatted as Data Objects");
		}
	}
	
	public AccessControlRulesFile(List<Rule> rules) {
		this.rules = ImmutableList.copyOf(rules);
	}

	public List<Rule> getRules() {
		return rules;
	}
	
	@Override
	public byte[] toByteArray() {
		return ByteDataUtils.concatenate(rules);
	}
}
