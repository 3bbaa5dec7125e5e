package com.cytador.utilities.progress;

/**
 * The state of progress for a ProgressTask.
 *
 */
public enum ProgressState {

    /**
     * IN_PROGRESS is the only non-final state; the monitors treat the other two as finished.
     */
    IN_PROGRESS, COMPLETE, CANCELLED
}
