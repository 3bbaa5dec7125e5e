package com.cytador.applications.gsm.filesystem;

import java.util.Vector;

/**
 * Collects error text in the order added; getErrors hands out the live list.
 */
public class IDFErrors {

	Vector errorStrings;

	public IDFErrors() {
		// Create a holder for any errors.
		errorStrings = new Vector();
	}

	/** Checks whether any errors have occured
	 */
	public boolean noErrors() {
		if (errorStrings.isEmpty()) return true;
		return false;
	}

	/** Adds text to the error list
	 */
	public void addError(String errorDetails) {
		errorStrings.addElement(errorDetails);
	}

	/** Print errors to screen
	 */
	public void showErrors() {
		for (int i = 0; i < errorStrings.size(); i++) {
				System.out.println(errorStrings.elementAt(i));
		}
	}

	/** Returns the error strings
		*  */
	public Vector getErrors() {
			return errorStrings;
	}

}
