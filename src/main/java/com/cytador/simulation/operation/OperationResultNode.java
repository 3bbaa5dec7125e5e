/*
 * Holds the immutable outcome of one operation: a success or failure status, an optional detail
 * object, and the OperationNode it belongs to.
 */
package com.cytador.simulation.operation;

import com.cytador.certificate.model.BasicNode;
import com.cytador.utilities.Preconditions;

public class OperationResultNode extends BasicNode {

    private final OperationStatus status;
    private final Object detail;
    private final OperationNode operationNode;
    
    /**
     * Creates an operation result node. The detail may be {@code null}.
     */
    public OperationResultNode(OperationStatus status, Object detail, OperationNode operationNode) {
        // Status and node must be non-null; detail is stored as given, possibly null.
        Preconditions.checkForNull("status", status);
        Preconditions.checkForNull("operationNode", operationNode);
        this.status = status;
        this.detail = detail;
        this.operationNode = operationNode;
    }

    public OperationStatus getStatus() {
        return status;
    }

    public Object getDetail() {
        return detail;
    }

    public OperationNode getOperationNode() {
        return operationNode;
    }

    /**
     * With only two values, every result is either SUCCESSFUL or FAILED.
     */
    public enum OperationStatus {
        SUCCESSFUL, FAILED
    }
}
