package com.cytador.framework.licensing;

/**
 * Depending on application, anything is possible when licensing expires/fails to disable the application.
 */
public interface Disabler {
	/**
	 * Method to disable some or all of the applications functionality.
	 */
	void disable();
}
