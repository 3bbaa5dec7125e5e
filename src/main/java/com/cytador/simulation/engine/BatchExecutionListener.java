package com.cytador.simulation.engine;

import com.cytador.simulation.batch.BatchNode;

/**
 * The interface to be implemented by classes who are interested in being notified about the state of the Script's being run as part of the batch.
 */
public interface BatchExecutionListener {

    /**
     * Invoked immediately before execution of the specified script begins.
     * @param e The ScriptExecutionEvent.
     */
    void scriptStarted(ScriptExecutionEvent e);

    /**
     * Invoked when the specified script has failed and cannot be run to completion.
     * @param e The ScriptExceptionEvent.
     */
    void scriptFailed(ScriptExceptionEvent e);

    /**
     * Invoked when the specified script finishes successfully.
     * @param e The ScriptExecutionEvent.
     */
    void scriptCompleted(ScriptExecutionEvent e);

    /**
     * Invoked when the execution of a section of a batch is about to start.
     * @param sectionNode The Section Node.
     */
    void sectionStarted(BatchNode sectionNode);

    /**
     * Invoked when the execution of a section of a batch completes.
     * @param sectionNode The Section Node.
     */
    void sectionCompleted(BatchNode sectionNode);

}
