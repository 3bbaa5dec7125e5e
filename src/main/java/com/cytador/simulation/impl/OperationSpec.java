/*
 * Adds one of three operation types to the display data. Equality and hash code depend only on the
 * concrete class and that type.
 */
package com.cytador.simulation.impl;

import com.cytador.utilities.Preconditions;

public abstract class OperationSpec<R> extends OperationDisplay<R> {

    protected OperationType operationType;

    public enum OperationType {
        ACTIVE,
        WAITING,
        PARAMETER
    }

    /**
     * A null type is rejected here because hashCode calls operationType.hashCode.
     */
    protected OperationSpec(final OperationType operationType) {
        Preconditions.checkForNull("operationType", operationType);
        this.operationType = operationType;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final OperationSpec that = (OperationSpec) o;

        // Two specs of the same class and type are equal even when their display data differ.
        if (operationType != that.operationType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return operationType.hashCode();
    }
}
