/*
 * Models a supply deactivation as one shared instance, and the private constructor means create
 * always returns that same object.
 */
package com.cytador.iso7816;

/**
 * Represents a Vcc deactivation.
 */
public class VccDeactivationEvent extends VccActivationDeactivationEvent {

    private static final VccDeactivationEvent INSTANCE = new VccDeactivationEvent();

    private VccDeactivationEvent() {
    }

    public static VccDeactivationEvent create() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "VccDeactivationEvent";
    }
}
