/*
 * Open set of error categories: five shared constants cover common cases, and callers may create
 * more. With no equals override, categories compare by object identity.
 */
package com.cytador.data.coding;

import com.cytador.utilities.ToStringSupport;

public class LocalisedErrorType {

	public static final LocalisedErrorType RFU_VALUE = new LocalisedErrorType("rfuValue");
	public static final LocalisedErrorType UNKNOWN_VALUE = new LocalisedErrorType("unknownValue");
	public static final LocalisedErrorType OUT_OF_RANGE = new LocalisedErrorType("outOfRange");
	public static final LocalisedErrorType PRECONDITION_FAILURE = new LocalisedErrorType("preconditionFailure");
	public static final LocalisedErrorType UNSPECIFIED_ERROR = new LocalisedErrorType("unspecifiedError");

	private final String description;

	public LocalisedErrorType(String id) {
		// description is computed once from Object.toString(), which is the class name and hash
		// code, plus the id through ToStringSupport.
		description = new ToStringSupport(super.toString()).addField("id", id).getDescription();
	}

	@Override
	public String toString() {
		return description;
	}

}
