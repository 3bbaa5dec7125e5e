package com.cytador.simulation.engine;

import com.cytador.simulation.impl.OperationExecutor;
import com.cytador.utilities.Accessor;
import com.cytador.utilities.Key;
import com.cytador.utilities.NamedThreadFactory;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StoppedError;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The basic test execution engine. It will execute a {@link Runnable} in a background {@link Thread}.
 */
public class ExecutionEngine {
    
    /**
     * State enum values.
     */
    public enum State {
        /**
         * Each state lists the transitions a caller may ask for. Transitional states such as
         * PAUSING, SINGLE_STEPPING and STOPPING allow none.
         */
        STOPPED(new ExternallyInitiatedTransition[]
                    { ExternallyInitiatedTransition.START }),
        RUNNING(new ExternallyInitiatedTransition[]
                    { ExternallyInitiatedTransition.PAUSE, ExternallyInitiatedTransition.STOP }),
        PAUSING(),
        PAUSED(new ExternallyInitiatedTransition[]
                    { ExternallyInitiatedTransition.RESUME, ExternallyInitiatedTransition.SINGLE_STEP, ExternallyInitiatedTransition.STOP }),
        SINGLE_STEPPING(),
        STOPPING();

        /**
         * Each constant gets its own set, filled from the constructor arguments; an empty argument
         * list leaves it empty.
         */
        private EnumSet<ExternallyInitiatedTransition> transitions = EnumSet.noneOf(ExternallyInitiatedTransition.class); 
    
        State(ExternallyInitiatedTransition... transitions) {
            this.transitions.addAll(Arrays.asList(transitions));
        }
        
        public boolean canStart() {
            return transitions.contains(ExternallyInitiatedTransition.START);
        }

        public boolean canPause() {
            return transitions.contains(ExternallyInitiatedTransition.PAUSE);
        }

        public boolean canResume() {
            return transitions.contains(ExternallyInitiatedTransition.RESUME);
        }

        public boolean canSingleStep() {
            return transitions.contains(ExternallyInitiatedTransition.SINGLE_STEP);
        }

        public boolean canStop() {
            return transitions.contains(ExternallyInitiatedTransition.STOP);
        }
        
        enum ExternallyInitiatedTransition {
            START,
            PAUSE,
            RESUME,
            SINGLE_STEP,
            STOP
        }
    }

    /**
     * The key that can be used to look up the execution engine.
     */
    public static final Key<ExecutionEngine> KEY = new Key<ExecutionEngine>();
    
    private Accessor<State> stateAccessor = null;
    /**
     * A single thread means at most one script runs at a time, and the state-change events of that
     * script are fired from this thread.
     */
    private final ExecutorService executorService = 
        Executors.newSingleThreadExecutor(new NamedThreadFactory("ExecutionEngine"));

    private Thread currentThread = null;
    /**
     * A copy-on-write list lets listeners be added or removed while events are being fired,
     * without breaking the iteration.
     */
    private List<ExecutionControlListener> executionControlListeners = new CopyOnWriteArrayList<ExecutionControlListener>();
    private State state = State.STOPPED;
    private Runnable scriptRunnable = null;
    private boolean startPending = false;
    private final OperationExecutorImpl operationExecutor = new OperationExecutorImpl(this);
    
    /**
     * Add an {@link ExecutionControlListener},
     * @param listener the listener; never null.
     */
    public void addExecutionControlListener(ExecutionControlListener listener) {
        Preconditions.checkForNull("listener", listener);
        // Duplicates are skipped, so a listener registered twice is called only once per event.
        if (!executionControlListeners.contains(listener)) {
            executionControlListeners.add(listener);
        }
    }

    /**
     * Remove an {@link ExecutionControlListener}.
     * @param listener the listener; never null.
     */
    public void removeExecutionControlListener(ExecutionControlListener listener) {
        Preconditions.checkForNull("listener", listener);
        executionControlListeners.remove(listener);
    }

    /**
     * Add an {@link ExecutionDetailListener} to the {@link OperationExecutor}.
     * @param listener the listener; never null.
     */
    public void addExecutionDetailListener(ExecutionDetailListener listener) {
        operationExecutor.addExecutionDetailListener(listener);
    }

    /**
     * Remove an {@link ExecutionDetailListener} from the {@link OperationExecutor}.
     * @param listener the listener; never null.
     */
    public void removeExecutionDetailListener(ExecutionDetailListener listener) {
        operationExecutor.removeExecutionDetailListener(listener);
    }

    /**
     * @return the {@link OperationExecutor}; never null.
     */
    public OperationExecutor getOperationExecutor() {
        return operationExecutor;
    }

    void updateState(State newState) {
        // STOPPED needs a stop reason and an optional throwable, so it has to go through
        // updateStateStopped.
        Preconditions.check(newState != State.STOPPED, "updateState() cannot be used for STOPPED");
        
        State oldState = state;
        state = newState;
        
        fireExecutionControlEvent(ExecutionControlEvent.createEvent(this, scriptRunnable, oldState, state));
    }
    
    private void updateStateStopped(ExecutionControlEvent.StopReason stopReason, Throwable throwable) {
        State oldState;
        // Set under this engine's lock, which OperationExecutorImpl.pause() holds to check for
        // STOPPED before it sets PAUSING.
        synchronized (this) {
            oldState = state;
            state = State.STOPPED;
        }
        
        fireExecutionControlEvent(ExecutionControlEvent.createStoppedEvent(this, scriptRunnable, oldState, stopReason, throwable));
    }
    
    private void fireExecutionControlEvent(ExecutionControlEvent event) {
        for (ExecutionControlListener listener : executionControlListeners) {
            listener.stateChanged(event);
        }
    }
    
    /**
     * Start execution of the passed runnable.
     * @param runnable the runnable to execute; never null.
     * @throws IllegalStateException if there is a running test.
     */
    public synchronized void start(final Runnable runnable) {
        Preconditions.checkForNull("runnable", runnable);
        // The check runs on the caller's thread. The state becomes RUNNING only when the submitted
        // task starts.
        Preconditions.checkState(state == State.STOPPED && !startPending, "A script is currently running.");
            
        startPending = true;
        scriptRunnable = runnable;
        
        executorService.submit(new Runnable() {
            @Override public void run() {
                currentThread = Thread.currentThread();
                
                try {
                    try {
                        updateState(State.RUNNING);
                    }
                    finally {
                        synchronized (ExecutionEngine.this) {
                            startPending = false;
                        }
                    }
                    runnable.run();
                    updateStateStopped(ExecutionControlEvent.StopReason.COMPLETED, null);
                }
                catch (StoppedError e) {
                    updateStateStopped(ExecutionControlEvent.StopReason.EXTERNAL_STOP_REQUESTED, null);
                }
                catch (RuntimeException e) {
                    updateStateStopped(ExecutionControlEvent.StopReason.EXCEPTION, e);
                }
                catch (Error e) {
                    updateStateStopped(ExecutionControlEvent.StopReason.EXCEPTION, e);
                }
                finally {
                    currentThread = null;
                    scriptRunnable = null;
                    operationExecutor.scriptFinished();
                }
            }
        });
    }

    /**
     * Pause the execution.
     */
    public void pause() {
        // Pausing a stopped engine does nothing, but any state other than RUNNING fails the check
        // below.
        if (state == State.STOPPED) {
            return;
        }
        
        Preconditions.checkState(state == State.RUNNING, "The script is not currently running.");
        operationExecutor.pause();
    }

    /**
     * Resume the execution.
     */
    public void resume() {
        Preconditions.checkState(state == State.PAUSED, "The script is not currently paused.");
        operationExecutor.resume();
    }

    /**
     * Perform a single-step operation.
     */
    public void singleStep() {
        Preconditions.checkState(state == State.PAUSED, "The script is not currently paused.");
        operationExecutor.singleStep();
    }

    /**
     * Stop the current execution.
     */
    public void stop() {
        // The field is copied to a local first, because the engine thread may clear it to null
        // between the check and the interrupt. Stopping while nothing runs does nothing.
        Thread localCurrentThread = currentThread;
        if (localCurrentThread != null) {
            operationExecutor.stop();
            localCurrentThread.interrupt();
        }
    }

    /**
     * Return the state of the engine.
     * @return the state; never null.
     */
    public State getState() {
        return state;
    }
    
    /**
     * Return an accessor that will return the current state of the execution engine.
     * @return the accessor; never null.
     */
    public Accessor<State> getStateAccessor() {
        // The accessor is created on first use. It reads the live state on each call rather than a
        // snapshot.
        if (stateAccessor == null) {
            stateAccessor = new Accessor<State>() {
                @Override public State getValue() {
                    return getState();
                }
            };
        }
        
        return stateAccessor;
    }
}
