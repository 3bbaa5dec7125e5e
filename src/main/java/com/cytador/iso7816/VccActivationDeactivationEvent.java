package com.cytador.iso7816;

/**
 * Represents a Vcc activation or deactivation.
 */
public abstract class VccActivationDeactivationEvent {

    /**
     * Protected so only the activation and deactivation subclasses exist.
     */
    protected VccActivationDeactivationEvent() {
	// Only for subclasses
    }
}
