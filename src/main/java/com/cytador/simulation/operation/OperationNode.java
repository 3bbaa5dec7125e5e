package com.cytador.simulation.operation;

import com.cytador.certificate.model.BasicNode;
import com.cytador.simulation.impl.OperationSpec;
import com.cytador.utilities.Preconditions;

/**
 * A tree node that holds the operation specification it stands for.
 */
public class OperationNode<R> extends BasicNode {
    
    private OperationSpec<R> operation;
    
    /**
     * Constructs an operation node
     */
    public OperationNode(OperationSpec<R> operation) {
        // The operation is required, so getOperation() never returns null.
        Preconditions.checkForNull("operation", operation);
        this.operation = operation;
    }

    /**
     * Returns the operation specification associated with the node.
     * @return The operation specification
     */
    public OperationSpec<R> getOperation() {
        return operation;
    }
}
