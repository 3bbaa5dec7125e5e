/*
 * Describes a state change of an ExecutionEngine for its listeners, with the engine as the event
 * source. Two private constructors split the cases. One handles any change into a state other than
 * STOPPED and carries no stop reason or throwable. The other always sets STOPPED and records why
 * the engine stopped. The package-level factories createEvent and createStoppedEvent choose
 * between them, and toString lists every field.
 */
package com.cytador.simulation.engine;

import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.EventObject;

/**
 * Execution control event.
 */
public class ExecutionControlEvent extends EventObject {

    /**
     * Execution control stopped reason enum.
     */
    public enum StopReason {
        COMPLETED,
        /**
         * Only this reason carries a throwable. The stopped constructor demands one here and
         * refuses one for the other reasons.
         */
        EXCEPTION,
        EXTERNAL_STOP_REQUESTED
    }
    
    private final Runnable scriptRunnable;
    private final ExecutionEngine.State oldState;
    private final ExecutionEngine.State newState;
    /**
     * Null on every event whose new state is not STOPPED. The throwable is null in the same cases,
     * and also for a stop whose reason is not EXCEPTION.
     */
    private final StopReason stopReason;
    private final Throwable throwable;;
    
    private ExecutionControlEvent(ExecutionEngine executionEngine, Runnable scriptRunnable, ExecutionEngine.State oldState, ExecutionEngine.State newState) {
        super(executionEngine);
        
        Preconditions.checkForNull("executionEngine", executionEngine);
        Preconditions.checkForNull("scriptRunnable", scriptRunnable);
        Preconditions.checkForNull("oldState", oldState);
        Preconditions.checkForNull("newState", newState);
        
        // A change into STOPPED must go through the other constructor so that a stop reason is
        // recorded.
        Preconditions.check(newState != ExecutionEngine.State.STOPPED, "This constructor cannot be used for STOPPED");
        
        this.scriptRunnable = scriptRunnable;
        this.oldState = oldState;
        this.newState = newState;
        this.stopReason = null;
        this.throwable = null;
    }

    private ExecutionControlEvent(ExecutionEngine executionEngine, Runnable scriptRunnable, ExecutionEngine.State oldState, StopReason stopReason, Throwable throwable) {
        super(executionEngine);
        
        Preconditions.checkForNull("executionEngine", executionEngine);
        Preconditions.checkForNull("scriptRunnable", scriptRunnable);
        Preconditions.checkForNull("oldState", oldState);
        Preconditions.checkForNull("stopReason", stopReason);
        // Example: EXCEPTION with a null throwable fails the check, and so does COMPLETED with a
        // non-null throwable. The message names the reason and, in the second case, the throwable.
        if (stopReason == StopReason.EXCEPTION) {
            Preconditions.check(throwable != null, "throwable is null for stopReason == " + stopReason);
        }
        else {
            Preconditions.check(throwable == null, "throwable is non-null (" + throwable + ") for stopReason == " + stopReason);
        }
        
        this.scriptRunnable = scriptRunnable;
        this.oldState = oldState;
        // The new state is fixed to STOPPED, so callers pass only the old state.
        this.newState = ExecutionEngine.State.STOPPED;
        this.stopReason = stopReason;
        this.throwable = throwable;
    }

    static ExecutionControlEvent createEvent(ExecutionEngine executionEngine, Runnable scriptRunnable, ExecutionEngine.State oldState, ExecutionEngine.State newState) {
        return new ExecutionControlEvent(executionEngine, scriptRunnable, oldState, newState);
    }

    static ExecutionControlEvent createStoppedEvent(ExecutionEngine executionEngine, Runnable scriptRunnable, ExecutionEngine.State oldState, StopReason stopReason, Throwable throwable) {
        return new ExecutionControlEvent(executionEngine, scriptRunnable, oldState, stopReason, throwable);
    }

    public ExecutionEngine getExecutionEngine() {
        // The cast holds because both constructors pass the engine to the superclass as the
        // source.
        return (ExecutionEngine) getSource();
    }
    
    public Runnable getScriptRunnable() {
        return scriptRunnable;
    }
    
    public ExecutionEngine.State getOldState() {
        return oldState;
    }
    
    public ExecutionEngine.State getNewState() {
        return newState;
    }

    public StopReason getStopReason() {
        return stopReason;
    }

    public Throwable getThrowable() {
        return throwable;
    }
    
    @Override
    public String toString() {
        return new ToStringSupport("ExecutionControlEvent", false)
            .addField("executionEngine", getExecutionEngine())
            .addField("scriptRunnable", getScriptRunnable())
            .addField("oldState", getOldState())
            .addField("newState", getNewState())
            .addField("stopReason", getStopReason())
            .addField("throwable", getThrowable())
            .getDescription();
    }
}
