/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.cytador.simulation.impl;

public class HaltScriptException extends RuntimeException {
    public HaltScriptException(final String message) {
	super(message);
    }
}
