package com.cytador.simulation.engine;

/**
 * Logs execution details to a specified {@link LogOutput}.
 */
public interface OperationLogger extends ExecutionDetailListener {
    /**
     * Set the detail log output.
     *
     * @param output {@link LogOutput}.
     */
    public void setOutput(LogOutput output);
}
