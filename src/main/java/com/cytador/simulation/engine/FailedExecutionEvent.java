/*
 * Event for an operation that threw, carrying the Throwable alongside the source and spec, all
 * three required to be non-null.
 */
package com.cytador.simulation.engine;

import com.cytador.simulation.impl.OperationSpec;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

/**
 * Execution failed event.
 */
public class FailedExecutionEvent extends ExecutionEvent {

    private Throwable throwable;
    
    public FailedExecutionEvent(Object source, OperationSpec<?> operationSpec, Throwable throwable) {
        super(source, operationSpec);
        // Checked after the superclass call, so the source and spec are validated first. A failure
        // event without a cause is refused.
        Preconditions.checkForNull("throwable", throwable);
        this.throwable = throwable;
    }

    /**
     * @return throwable.
     */
    public Throwable getThrowable() {
        // Never null, given the constructor check.
        return throwable;
    }
    
    public String toString() {
        // Lists the source, the spec and the throwable.
        return new ToStringSupport("FailedExecutionEvent")
                .addField("source", getSource())
                .addField("operationSpec", getOperationSpec())
                .addField("throwable", getThrowable())
                .getDescription();
    }
}
