package com.cytador.simulation.engine;

import com.cytador.simulation.impl.OperationSpec;
import com.cytador.utilities.ToStringSupport;

/**
 * An execution event which is raised immediately prior to execution of the specified <tt>OperationSpec</tt>.
 */
public class AboutToStartExecutionEvent extends ExecutionEvent {

    /**
     * Constructor.
     * @param source The object on which the Event initially occurred.
     * @param operationSpec The OperationSpec which will be executed.
     */
    public AboutToStartExecutionEvent(final Object source, final OperationSpec<?> operationSpec) {
        // Both the source and the operation spec are handed to the base event unchanged; this
        // class adds no state and only changes the event's type and its description.
        super(source, operationSpec);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {
        // The description is built from the same two fields the base event holds, so two events
        // with equal source and spec print the same text.
        return new ToStringSupport(AboutToStartExecutionEvent.class.getSimpleName())
            .addField("source", getSource())
            .addField("operationSpec", getOperationSpec())
            .getDescription();
    }

}
