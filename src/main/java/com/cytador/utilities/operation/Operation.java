/*
 * Task that returns a T, may throw E, and converts to a Callable.
 */
package com.cytador.utilities.operation;

import java.util.concurrent.Callable;

public interface Operation<T, E extends Exception> {

    public T execute() throws E;

    public default Callable<T> toCallable() {
        return this::execute;
    }
}
