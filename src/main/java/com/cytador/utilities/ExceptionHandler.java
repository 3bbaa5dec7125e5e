package com.cytador.utilities;

/**
 * Generic interface for handling any exceptions. The subclass can decide what it wants to do with the exception
 * @param <E> the type of exception to handle
 */
public interface ExceptionHandler<E extends Throwable>{

    /**
     * Handles the exception {@code exception}
     * @param exception the exception to handle
     */
    void onException(E exception);

}
