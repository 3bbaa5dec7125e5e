/*
 * Abstract base for application-level ISO operation specs; its package-private constructor lets
 * only classes in this package extend it, passing the operation type up.
 */
package com.cytador.simulation.impl.terminal.iso.applicationspec;

import com.cytador.simulation.impl.OperationSpec;

public abstract class ISOApplicationOperationSpec<R> extends OperationSpec<R> {
    ISOApplicationOperationSpec(OperationType operationType) {
        super(operationType);
    }
}
