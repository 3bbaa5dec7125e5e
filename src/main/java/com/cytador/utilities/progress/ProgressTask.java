package com.cytador.utilities.progress;

/**
 * A ProgressTask provides support for a task to report and handle progress updates of its work.
 *
 */
public interface ProgressTask {

    /**
     * Updates the progress of this task to be progress, a number from 0 to 100 representing percentage complete.
     *
     * @param progress The progress percentage being reported.
     */
    public void updateProgress(int progress);

    /**
     * Updates the state of this task, setting it to state passed.
     *
     * @param state The state to set this task to.
     */
    public void updateState(ProgressState state);
}
