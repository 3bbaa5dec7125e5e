/*
 * Unchecked IllegalStateException subtype, thrown for example by getDfName on inconsistent data.
 */
package com.cytador.applications.threeg.fcpimpl;

public class FCPException extends IllegalStateException {
	public FCPException() {
	}

	public FCPException(String message) {
		super(message);
	}

}
