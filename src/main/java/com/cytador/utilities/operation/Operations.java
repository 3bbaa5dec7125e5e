/*
 * Factories for no-op operations; each call returns a lambda whose body does nothing.
 */
package com.cytador.utilities.operation;

public final class Operations {

    private Operations() {
        // Don't allow instances of this class
    }

    public static <E extends Exception> VoidOperation<E> emptyVoidOperation() {
        return () -> {};
    }

    public static VoidUncheckedOperation emptyVoidUncheckedOperation() {
        return () -> {};
    }
}
