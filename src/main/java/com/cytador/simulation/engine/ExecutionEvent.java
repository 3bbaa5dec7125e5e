/*
 * Base for events about a single operation, holding the source and the OperationSpec, both checked
 * non-null on construction.
 */
package com.cytador.simulation.engine;

import com.cytador.simulation.impl.OperationSpec;
import com.cytador.utilities.Preconditions;

import java.util.EventObject;

/**
 * Execution event
 */
public abstract class ExecutionEvent extends EventObject {

    private OperationSpec<?> operationSpec;
    
    public ExecutionEvent(Object source, OperationSpec<?> operationSpec) {
        super(source);
        Preconditions.checkForNull("source", source);
        Preconditions.checkForNull("operationSpec", operationSpec);
        this.operationSpec = operationSpec;
    }
 
    /**
     * @return operation specification; never null.
     */
    public OperationSpec<?> getOperationSpec() {
        // Listeners can match the events of one operation by this instance; CertificateTree pairs
        // start and result by identity.
        return operationSpec;
    }
}
