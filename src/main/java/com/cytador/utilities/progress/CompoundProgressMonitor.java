package com.cytador.utilities.progress;

import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track and monitors the progress of a number of other tasks and is useful for task systems with a dynamic number of tasks.
 *
 * Tasks are created via a call to createSubTask.  Each task gets a proportion via a double passed to the createSubTask method.
 * The overall progress is the sum, over all tasks, of each task's progress percentage divided by 100 and multiplied by its
 * proportion.
 *
 */
public class CompoundProgressMonitor {

    /**
     * Receives all progress updates.
     */
    private final ProgressListener progressListener;

    /**
     * Each internal progress task that is added as a sub task.
     */
    private final List<InternalProgressTask> internalProgressTasks = new ArrayList<>();

    /**
     * The progress resolution between progress updates.
     */
    private int progressResolution = 1;

    /**
     * The last progress percent value reported.
     */
    private double lastReportedProgress = 0;

    /**
     * The current state of all tasks under this task.
     */
    private ProgressState state = ProgressState.IN_PROGRESS;

    /**
     * Constructs a CompoundProgressMonitor object using the progressListener passed to report progress updates and state
     * changes to.
     *
     * @param progressListener The ProgressListener object to report updates to.
     * @throws NullPointerException if progressListener is null.
     */
    public CompoundProgressMonitor(ProgressListener progressListener) {
        // Fails fast so that later progress and state callbacks can never hit a null listener.
        Preconditions.checkForNull("progressListener", progressListener);
        this.progressListener = progressListener;
    }

    /**
     * Creates a new progress task contributing progressProportion of the total progress for this compound object.
     *
     * @param taskTitle The title of the sub task.
     * @param progressProportion  The proportion of total progress affected by the task being created.
     *
     * @return Returns the ProgressTask representing the progress of this task.
     */
    public ProgressTask createSubTask(String taskTitle, double progressProportion) {
        // The proportion is not checked or normalized; progress adds up to 100 only if the
        // proportions add up to 100.
        InternalProgressTask task = new InternalProgressTask(taskTitle, progressProportion);
        internalProgressTasks.add(task);

        return task;
    }

    /**
     * Returns the last reported overall progress, rounded to an integer.
     *
     * @return Returns the last reported overall progress, rounded to an integer.
     */
    public int getProgress() {
        // Math.rint rounds halves to even, so 2.5 becomes 2 and 3.5 becomes 4.
        return (int) Math.rint(lastReportedProgress);
    }

    /**
     * Recalculates the overall progress and state from the current task's values.
     */
    private void updateOverallProgress() {
        double progress = 0;
        // Sub-tasks start with a null state, so a monitor with any task not yet updated counts as
        // incomplete. With no tasks at all, complete stays true.
        ProgressState state = ProgressState.IN_PROGRESS;
        boolean complete = true;
        for (InternalProgressTask listener : internalProgressTasks) {
            progress += listener.getCurrentProgress();
            if (listener.getState() == ProgressState.CANCELLED) {
                state = ProgressState.CANCELLED;
                complete = false;
                // A single cancelled task cancels the whole monitor; the loop stops early, so the
                // progress sum is partial but is not reported.
                break;
            }
            complete &= listener.getState() == ProgressState.COMPLETE;
        }

        // When every task is complete, the whole monitor is complete
        state = complete ? ProgressState.COMPLETE : state;

        if (state != ProgressState.IN_PROGRESS) {
            // A COMPLETE or CANCELLED state is reported again on every later sub-task update.
            this.state = state;

            // There was a state change.
            progressListener.progressStateUpdated(state);
        } else if (progress - lastReportedProgress >= progressResolution) {
            // Only increases are tracked, so a drop in progress is never reported and
            // lastReportedProgress stays at its highest value.
            lastReportedProgress = progress;

            progressListener.progressUpdated((int) Math.rint(lastReportedProgress));
        }
    }
    
    /**
     * A subtask created under a CompoundProgressMonitor task.
     * 
     */
    private class InternalProgressTask implements ProgressTask {
        private final String taskTitle;

        /**
         * The proportion affected by this task, this is relative to all other tasks in CompoundProgressMonitor.
         */
        private final double progressProportion;

        /**
         * The current progress of this task relative to all other tasks in CompoundProgressMonitor.
         */
        private double currentProgress = 0;
    
        /**
         * The current state of this task.
         */
        private ProgressState state = null;
     
        InternalProgressTask(String taskTitle, double progressProportion) {
            this.taskTitle = taskTitle;
            this.progressProportion = progressProportion;
        }
        
        /**
         * @return Returns the current state.
         */
        public ProgressState getState() {
            return state;
        }   
    
        /**
         * Updates the progress of this task to be progress, a number from 0 to 100
         * representing 0% through 100% progress.
         *
         * @param progress The progress percent being reported.
         */
        @Override
        public void updateProgress(int progress) {
            // Stores the weighted share; for example, 50% with proportion 40 gives 20 toward the
            // total.
            currentProgress = ((double) progress / 100) * progressProportion;
            updateOverallProgress();
        }
    
        /**
         * Updates the state of this task, setting it to state passed.
         *
         * @param state The state to set this task to.
         */
        @Override
        public void updateState(ProgressState state) {
            this.state = state;
            updateOverallProgress();
        }

        /**
         * Gets the current progress of this sub task based on its weight.
         *
         * @return Returns the current progress of this sub task based on its weight.
         */
        public double getCurrentProgress() {
            return currentProgress;
        }

        /**
         * Gets the title of this subtask.
         *
         * @return Returns the title of this subtask.
         */
        public String getTaskTitle() {
            return taskTitle;
        }
    }
}
