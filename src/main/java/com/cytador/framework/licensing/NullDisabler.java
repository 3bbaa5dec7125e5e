package com.cytador.framework.licensing;

/**
 * Disabler that does nothing.
 */
public class NullDisabler implements Disabler {
	/**
	 * This leaves the application fully working.
	 */
	@Override
	public void disable() { }
}
