package com.cytador.simulation.engine;

import com.cytador.simulation.batch.BatchNode;
import com.cytador.utilities.Preconditions;

import java.util.concurrent.Executor;

/**
 * A listener decorator that ensures that events generated are delivered in an asynchronous manner.
 */
class CertificateSynchroniser implements BatchExecutionListener {

    /**
     * All events for the wrapped listener go through this executor; their order depends on the
     * executor.
     */
    private final Executor executor;
    private final BatchExecutionListener listener;

    /**
     * Constructor.
     * @param executor The Executor used to deliver events to the attached listener.
     * @param listener The listener to which events are delivered.
     */
    public CertificateSynchroniser(final Executor executor, final BatchExecutionListener listener) {
        Preconditions.checkForNull("executor", executor);
        Preconditions.checkForNull("listener", listener);
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Tells whether this decorator delivers events to the given listener.
     * @param other The listener.
     * @return True if the given listener is the decorated one.
     */
    boolean wraps(final BatchExecutionListener other) {
        // Uses the wrapped listener's equals, so two listeners that are equal count as one
        // registration.
        return listener.equals(other);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void scriptCompleted(final ScriptExecutionEvent e) {
        // Returns once the call is handed to the executor; if the listener runs on another thread,
        // the event may arrive after the batch has gone on.
        executor.execute(() -> listener.scriptCompleted(e));
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void scriptFailed(final ScriptExceptionEvent e) {
        executor.execute(() -> listener.scriptFailed(e));
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void scriptStarted(final ScriptExecutionEvent e) {
        executor.execute(() -> listener.scriptStarted(e));
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void sectionCompleted(final BatchNode section) {
        executor.execute(() -> listener.sectionCompleted(section));
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void sectionStarted(final BatchNode section) {
        executor.execute(() -> listener.sectionStarted(section));
    }

}
