package com.cytador.simulation.operation;

/**
 * The kind of failure an operation ended with.
 */
public enum OperationFailedCategory {
    /** Any failure that has no category of its own. */
    DEFAULT,
    /** The user stopped the script. */
    USER_STOPPED
}
