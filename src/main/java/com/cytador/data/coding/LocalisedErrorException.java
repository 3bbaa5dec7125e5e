/*
 * TemplateException that carries a LocalisedError, so code catching TemplateException can still
 * read a typed category through getIsolatedTranslationError.
 */
package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;

public class LocalisedErrorException extends TemplateException {
	private final LocalisedError localisedError;

	public LocalisedErrorException() {
		this(LocalisedErrorType.UNSPECIFIED_ERROR, null);
	}

	public LocalisedErrorException(LocalisedErrorType type) {
		this(type, null);
	}

	public LocalisedErrorException(LocalisedErrorType type, String message) {
		super(message);

		this.localisedError = new LocalisedError(type, message);
	}

	public LocalisedErrorException(String message) {
		this(LocalisedErrorType.UNSPECIFIED_ERROR, message);
	}

	/**
	 * The implicit no-argument super call means the superclass receives no message from
	 * localisedError, and this object is stored without the checks LocalisedError applies.
	 */
	public LocalisedErrorException(LocalisedError localisedError) {
		this.localisedError = localisedError;
	}

	public LocalisedError getIsolatedTranslationError() {
		return localisedError;
	}

}
