package com.cytador.simulation.engine;

import com.cytador.simulation.impl.OperationSpec;
import com.cytador.utilities.ToStringSupport;

/**
 * An event indicating that an operation was executed successfully.  The operation itself
 * and the return value are provided.
 */
public class SuccessfulExecutionEvent extends ExecutionEvent {
    /**
     * May be null when the operation returns null.
     */
    private Object result;

    public SuccessfulExecutionEvent(Object source, OperationSpec<?> operationSpec, Object result) {
        super(source, operationSpec);

        this.result = result;
    }

    /**
     * Get the result value from the executed operation.
     *
     * @return The result value.
     */
    public Object getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Uses the getters, so a subclass that overrides them changes this text.
        return new ToStringSupport("SuccessfulExecutionEvent", true)
                .addField("source", getSource())
                .addField("operationSpec", getOperationSpec())
                .addField("result", getResult())
                .getDescription();
    }
}
