/*
 * Models a conditions file as the list of top-level ASN.1 objects in the file data, each turned
 * into a Condition in order. toByteArray writes the file back by concatenating the encodings in
 * the same order.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1DataObjectFactory;
import com.cytador.data.ByteData;
import com.cytador.data.ByteDataUtils;
import com.cytador.simulation.DataFormatException;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Access Control Conditions file.
 * <p>
 * Comprised of a sequence of conditions.
 */
public class AccessControlConditionsFile implements ByteData {
	private final ImmutableList<Condition> conditions;

	public AccessControlConditionsFile(List<Condition> conditions) {
		this.conditions = ImmutableList.copyOf(conditions);
	}

	/**
	 * Any exception from parsing or from Condition.createFrom is replaced by a DataFormatException
	 * that carries the raw data. Callers therefore see one exception type, and the original cause
	 * is not attached.
	 */
	public static AccessControlConditionsFile parse(byte[] data) {
		try {
			List<ASN1DataObject> dataObjects = ASN1DataObjectFactory.getDefaultInstance().parse(data);
			
			ImmutableList.Builder<Condition> builder = ImmutableList.builder();
			
			for (ASN1DataObject dataObject : dataObjects) {
				builder.add(Condition.createFrom(dataObject));
			}
			
			return new AccessControlConditionsFile(builder.build());
		}
		catch (Exception e) {
			throw new DataFormatException("The data is not formatted as Data Objects", data);
		}
	}
	
	public ImmutableList<Condition> getConditions() { return conditions; }
	
	@Override
	public byte[] toByteArray() {
		// The output is the bytes of each condition joined in list order.
		return ByteDataUtils.concatenate(conditions);
	}
	
}
