package com.cytador.simulation.engine;

import java.util.EventListener;

/**
 * Execution control listener.
 */
public interface ExecutionControlListener extends EventListener {

    /**
     * Called after the state of the engine has changed.
     * @param executionControlEvent the event; never null.
     */
    void stateChanged(ExecutionControlEvent executionControlEvent);
}
