package com.cytador.utilities.progress;

/**
 * Common utility functionality for ProgressTask and ProgressListener objects.
 *
 */
public final class ProgressUtils {
    
    private ProgressUtils() {
    }
    
    /**
     * Creates a ProgressListener that does nothing.
     *
     * @return A new "do nothing" ProgressListener.
     */
    public static ProgressListener createDummyProgressListener() {
        // This suits callers that need a ProgressListener but ignore updates; both callbacks do
        // nothing.
        return new ProgressListener() {
            @Override
            public void progressUpdated(int progress) {
            }
            
            @Override
            public void progressStateUpdated(ProgressState finishedState) {
            }
        };
    }
}
