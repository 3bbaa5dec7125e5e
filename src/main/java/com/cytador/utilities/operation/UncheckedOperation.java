/*
 * Operation whose execute declares no checked exception, fixing E to RuntimeException.
 */
package com.cytador.utilities.operation;

public interface UncheckedOperation<T> extends Operation<T, RuntimeException> {

    @Override
    public T execute();
}
