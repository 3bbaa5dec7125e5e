package com.cytador.simulation.engine;

import com.cytador.simulation.batch.BatchNode;

/**
 * Provides a default implementation of the <tt>BatchExecutionListener</tt> interface.
 */
public class BatchExecutionAdapter implements BatchExecutionListener {

    /**
     * {@inheritDoc}.
     */
    @Override
    public void scriptCompleted(ScriptExecutionEvent e) {}

    /**
     * {@inheritDoc}.
     */
    @Override
    public void scriptFailed(ScriptExceptionEvent e) {}

    /**
     * {@inheritDoc}.
     */
    @Override
    public void scriptStarted(ScriptExecutionEvent e) {}

    /**
     * {@inheritDoc}.
     */
    @Override
    public void sectionStarted(BatchNode sectionNode) {}

    /**
     * {@inheritDoc}.
     */
    @Override
    public void sectionCompleted(BatchNode sectionNode) {}

}
