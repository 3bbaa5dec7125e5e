package com.cytador.simulation.operation;

/**
 * Provides a means to translate a throwable to a user-friendly detail for display
 * 
 *
 */
public interface ThrowableInterpreter {

    /**
     * Returns the name, description and category shown for a throwable. The default implementation
     * reads the throwable without a null check, so a null argument throws.
     */
    OperationFailedDetail getOperationFailedDetail(Throwable throwable);
}
