package com.cytador.utilities.progress;

/**
 * A listener for events relating to the progress of a long running task, such as progress updates, cancellations
 * and completions.
 *
 */
public interface ProgressListener {

    /**
     * Called when a long running operation progresses to a new percentage.
     *
     * @param progress The percentage of progress in the form of an integer.
     */
    public void progressUpdated(int progress);

    /**
     * Called when a long running operation changes state.
     *
     * @param finishedState The state the long running operation is entering.
     */
    public void progressStateUpdated(ProgressState finishedState);
}
