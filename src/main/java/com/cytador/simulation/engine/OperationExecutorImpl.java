package com.cytador.simulation.engine;

import com.cytador.simulation.impl.OperationExecutor;
import com.cytador.simulation.impl.OperationSpec;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StoppedError;
import com.cytador.utilities.operation.UncheckedOperation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implementation of the {@link OperationExecutor}.
 */
class OperationExecutorImpl implements OperationExecutor {
    private final ExecutionEngine executionEngine;
    private List<ExecutionDetailListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One worker thread, so operations run one at a time in submission order, off the calling
     * script thread.
     */
    private ExecutorService operationExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Written by the worker thread and read by isBusy() from other threads without the lock, so a
     * reader may see a stale value.
     */
    private boolean active = false;
    private boolean stopRequested = false;
    private boolean pauseRequested = false;
    private boolean singleStepRequested = false;
    private Lock controlLock = new ReentrantLock();
    private Condition pauseCondition = controlLock.newCondition();

    /**
     * Construct the executor.
     * @param executionEngine {@link ExecutionEngine}, which is executing the script.
     */
    public OperationExecutorImpl(ExecutionEngine executionEngine) {
        Preconditions.checkForNull("executionEngine", executionEngine);
        this.executionEngine = executionEngine;
    }

    @Override
    public <R> R execute(OperationSpec<R> operationSpec, UncheckedOperation<R> operation) {
        // Check and perform control action to trigger state change.
        checkForControl();

        // Execute the operation.
        R result;

        // Listeners see exactly one of success or failure after the call event; the original
        // throwable is rethrown unchanged.
        try {
            fireCall(operationSpec);
            result = executeOperation(operation);
            fireSuccess(operationSpec, result);
        } catch (RuntimeException e) {
            fireFailure(operationSpec, e);
            throw e;
        } catch (Error e) {
            fireFailure(operationSpec, e);
            throw e;
        }
        // Return result.
        return result;
    }

    /**
     * Check for control actions to change the engine's state.
     * This method may block when paused.
     *
     * @throws StoppedError If the stop request has been issued or the wait is interrupted.
     */
    private void checkForControl() {
        // Runs before each operation, so pause and stop take effect only between operations, never
        // in the middle of one.
        controlLock.lock();
        try {
            // Even when Paused, this has priority.
            if (stopRequested) {
                resetRequestFlags();
                throw new StoppedError();
            }

            if (pauseRequested) {
                try {
                    executionEngine.updateState(ExecutionEngine.State.PAUSED);

                    // Clear flags for this pass.  If a single step is requested while in the state,
                    // the pause flag will be set again below.
                    resetRequestFlags();

                    // Now wait until the client requests another action.
                    pauseCondition.await();

                    // Setting pauseRequested again makes the next operation stop at the pause
                    // point, so a single step runs exactly one operation.
                    if (singleStepRequested) {
                        pauseRequested = true;
                        executionEngine.updateState(ExecutionEngine.State.SINGLE_STEPPING);
                    } else {
                        executionEngine.updateState(ExecutionEngine.State.RUNNING);
                    }
                } catch (InterruptedException e) {
                    // An interrupt while paused is treated the same as a stop request.
                    resetRequestFlags();
                    throw new StoppedError();
                }
            }
        } finally {
            controlLock.unlock();
        }
    }

    /**
     * Callers hold controlLock, except scriptFinished().
     */
    private void resetRequestFlags() {
        stopRequested = false;
        pauseRequested = false;
        singleStepRequested = false;
    }

    public void pause() {
        controlLock.lock();
        try {
            // The engine holds its own lock when it sets STOPPED, so a script that has just ended
            // is seen here and is not marked PAUSING.
            synchronized (executionEngine) {
                if (executionEngine.getState() == ExecutionEngine.State.STOPPED) {
                    return;
                }
                pauseRequested = true;
                executionEngine.updateState(ExecutionEngine.State.PAUSING);
            }
        } finally {
            controlLock.unlock();
        }
    }

    /**
     * The next operation throws StoppedError instead of running; a paused script is woken by the
     * interrupt that follows this call.
     */
    public void stop() {
        controlLock.lock();
        try {
            stopRequested = true;
        } finally {
            controlLock.unlock();
        }
    }

    public void resume() {
        controlLock.lock();
        try {
            // Clears any single-step request still pending so the woken thread goes back to
            // RUNNING rather than SINGLE_STEPPING.
            singleStepRequested = false;
            pauseCondition.signalAll();
        } finally {
            controlLock.unlock();
        }
    }

    public void singleStep() {
        controlLock.lock();
        try {
            singleStepRequested = true;
            pauseCondition.signalAll();
        } finally {
            controlLock.unlock();
        }
    }

    /**
     * Runs without controlLock, so its writes are not ordered against checkForControl() on another
     * thread.
     */
    public void scriptFinished() {
        resetRequestFlags();
    }

    private <R> R executeOperation(UncheckedOperation<R> operation) {
        // Set on the calling thread before submit and cleared on the worker thread in finally, so
        // isBusy() is true for the whole time the operation runs.
        active = true;
        Future<R> future = operationExecutorService.submit(new Callable<R>() {
            @Override
            public R call() throws Exception {
                try {
                    return operation.execute();
                } finally {
                    active = false;
                }
            }
        });

        try {
            // The caller blocks here until the operation finishes; an interrupt during the wait
            // becomes a StoppedError.
            return future.get();
        } catch (InterruptedException e) {
            throw new StoppedError();
        } catch (ExecutionException e) {
            // Unwraps the cause so callers get the operation's own RuntimeException or Error, not
            // ExecutionException.
            Throwable throwable = e.getCause();
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (throwable instanceof Error) {
                throw (Error) throwable;
            } else {
                // UncheckedOperation is expected to throw only unchecked throwables, so this
                // branch should not be reached.
                assert false;
                throw new UnknownError("Unexpected throwable: " + throwable);
            }
        }
    }

    public boolean isBusy() {
        return active;
    }

    public void addExecutionDetailListener(ExecutionDetailListener listener) {
        Preconditions.checkForNull("listener", listener);

        // Duplicate registrations are ignored, so each listener is notified at most once per
        // event.
        if (listeners.contains(listener) == false) {
            listeners.add(listener);
        }
    }

    public void removeExecutionDetailListener(ExecutionDetailListener listener) {
        Preconditions.checkForNull("listener", listener);

        listeners.remove(listener);
    }

    private <R> void fireCall(OperationSpec<R> operationSpec) {
        AboutToStartExecutionEvent event = new AboutToStartExecutionEvent(this, operationSpec);

        // CopyOnWriteArrayList iterates over a snapshot, so listeners may add or remove listeners
        // during the callback. An exception from a listener ends this loop and reaches the caller
        // of execute().
        for (ExecutionDetailListener listener : listeners) {
            listener.operationAboutToStart(event);
        }
    }

    private <R> void fireSuccess(OperationSpec<?> operationSpec, R result) {
        SuccessfulExecutionEvent event = new SuccessfulExecutionEvent(this, operationSpec, result);

        for (ExecutionDetailListener listener : listeners) {
            listener.operationSuccessful(event);
        }
    }

    private <R> void fireFailure(OperationSpec<R> operationSpec, Throwable throwable) {
        FailedExecutionEvent event = new FailedExecutionEvent(this, operationSpec, throwable);

        for (ExecutionDetailListener listener : listeners) {
            listener.operationFailed(event);
        }
    }
}
