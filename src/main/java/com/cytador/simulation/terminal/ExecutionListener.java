/*
 * Callback that receives batch setup and teardown ExecutionEvents.
 */
package com.cytador.simulation.terminal;

public interface ExecutionListener {

	void handleEvent(ExecutionEvent event);
}
