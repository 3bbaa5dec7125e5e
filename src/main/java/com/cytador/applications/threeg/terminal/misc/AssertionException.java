/*
 * Checked exception that only passes a message string to Exception.
 */
package com.cytador.applications.threeg.terminal.misc;

public class AssertionException extends Exception {

	public AssertionException(String s) {
		super(s);
	}

}
