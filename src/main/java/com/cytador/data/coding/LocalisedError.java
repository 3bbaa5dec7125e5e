/*
 * Immutable pair of an error category and an optional message. Constructors without a type use
 * UNSPECIFIED_ERROR, and those without text leave the message null.
 */
package com.cytador.data.coding;

import com.cytador.utilities.Preconditions;

public class LocalisedError {
	private final LocalisedErrorType type;
	private final String message;

	public LocalisedError() {
		this(LocalisedErrorType.UNSPECIFIED_ERROR, null);
	}

	public LocalisedError(LocalisedErrorType type) {
		this(type, null);
	}

	public LocalisedError(LocalisedErrorType type, String message) {
		this.message = message;

		// type goes through Preconditions.checkForNull before it is stored, while message is
		// stored unchecked.
		Preconditions.checkForNull("type", type);
		this.type = type;
	}

	public LocalisedError(String message) {
		this(LocalisedErrorType.UNSPECIFIED_ERROR, message);
	}

	public LocalisedErrorType getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

}
