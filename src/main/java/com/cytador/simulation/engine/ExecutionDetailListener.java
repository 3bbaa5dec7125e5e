package com.cytador.simulation.engine;

import java.util.EventListener;

/**
 * Execution detail listener.
 */
public interface ExecutionDetailListener extends EventListener {

    /**
     * Called before an operation is executed
     * @param aboutToStartEvent the event; never null.
     */
    void operationAboutToStart(AboutToStartExecutionEvent aboutToStartEvent);

    /**
     * Called after an operation has successfully executed
     * @param successfulEvent the event; never null.
     */
    void operationSuccessful(SuccessfulExecutionEvent successfulEvent);

    /**
     * Called after an operation has failed to execute.
     * @param failedEvent the event; never null
     */
    void operationFailed(FailedExecutionEvent failedEvent);
}
