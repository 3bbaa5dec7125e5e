/*
 * Runs each operation straight away on the calling thread, ignores its spec and returns its
 * result.
 */
package com.cytador.simulation.impl;

import com.cytador.utilities.operation.UncheckedOperation;

public class BasicOperationExecutor implements OperationExecutor {

	@Override
	public <R> R execute(final OperationSpec<R> operationSpec, final UncheckedOperation<R> operation) {
		return operation.execute();
	}
}
