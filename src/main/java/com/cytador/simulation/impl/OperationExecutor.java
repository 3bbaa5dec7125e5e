/*
 * Contract for running an operation, given its spec and the work to do.
 */
package com.cytador.simulation.impl;

import com.cytador.utilities.operation.UncheckedOperation;

public interface OperationExecutor {

    <R> R execute(OperationSpec<R> operationSpec, UncheckedOperation<R> operation);

}
