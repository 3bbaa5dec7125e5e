package com.cytador.utilities.progress;

import com.cytador.utilities.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * An InputStream subclass that reports updates on its progress.  Updating the progress of a read is done in steps of at least 1%
 * to prevent flooding the task with progress updates.
 *
 */
public class ProgressMonitoredInputStream extends InputStream {

    /**
     * The minimum number of 1/100 of inputStreamLength read before reporting progress.  Progress is reported any time the progress has
     * increased by at least progressResolution%.
     */
    private final int progressResolution = 1;

    /**
     * The input stream wrapped by this one.
     */
    private final InputStream inputStream;

    /**
     * The total length of inputStream.  It has to be passed in as it can't be read from inputStream directly.
     */
    private final long inputStreamLength;

    /**
     * The total number of bytes read so far in reading the inputStream.
     */
    private long bytesRead = 0;

    /**
     * The value of bytesRead when the mark() method was last called.
     */
    private long markBytesRead = -1;

    /**
     * The last reported progress value.
     */
    private int lastReportedProgress = 0;

    /**
     * The task that receives progress updates.
     */
    private final ProgressTask progressTask;

    /**
     * Constructs a ProgressMonitoredInputStream object wrapping the input stream passed.
     *
     * @param inputStream  The input stream to wrap.
     * @param inputStreamLength The total length of the input stream being wrapped (e.g., obtained by calling file.length()).
     * @param progressTask The object receiving progress updates.
     *
     * @throws NullPointerException if progressTask or inputStream is null.
     */
    public ProgressMonitoredInputStream(InputStream inputStream, long inputStreamLength, ProgressTask progressTask) {
        Preconditions.checkForNull("inputStream", inputStream);
        Preconditions.checkForNull("progressTask", progressTask);

        this.inputStream = inputStream;
        this.inputStreamLength = inputStreamLength;
        this.progressTask = progressTask;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#read(byte[], int, int)
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Interruption is checked before each read, so a cancelled thread stops at the next read
        // instead of blocking.
        checkForInterruption();
        try {
            int returnValue = inputStream.read(b, off, len);
            // End of stream does not change the count and does not by itself mark completion.
            if ( returnValue != -1) {
                bytesRead += returnValue;
                updateProgress();
            }
            return returnValue;
        } catch (IOException e) {
            // Any read failure is reported as a cancellation before the exception is rethrown.
            markAsFinished(ProgressState.CANCELLED);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#read(byte[])
     */
    @Override
    public int read(byte[] b) throws IOException {
        checkForInterruption();
        try {
            int returnValue = inputStream.read(b);
            if ( returnValue != -1) {
                bytesRead += returnValue;
                updateProgress();
            }
            return returnValue;
        } catch (IOException e) {
            markAsFinished(ProgressState.CANCELLED);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#read()
     */
    @Override
    public int read() throws IOException {
        checkForInterruption();
        try {
            int returnValue = inputStream.read();
            if ( returnValue != -1) {
                bytesRead++;
                updateProgress();
            }
            return returnValue;
        } catch (IOException e) {
            markAsFinished(ProgressState.CANCELLED);
            throw e;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#markSupported()
     */
    @Override
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#mark(int)
     */
    @Override
    public synchronized void mark(int readlimit) {
        inputStream.mark(readlimit);
        markBytesRead = bytesRead;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#reset()
     */
    @Override
    public synchronized void reset() throws IOException {
        inputStream.reset();
        // Progress rewinds only when mark was called since the last reset; a mark is used once.
        if ( markBytesRead > -1 ) {
            bytesRead = markBytesRead;
            markBytesRead = -1;
            updateProgress();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.io.InputStream#skip(long)
     */
    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes count as progress, but interruption is not checked here.
        long result = inputStream.skip(n);
        if ( result > 0 ) {
            bytesRead += result;
            updateProgress();
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.io.InputStream#close()
     */
    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    /**
     * Checks to see if this thread has been interrupted (indicating cancellation) and if so, mark this as cancelled and
     * throw an InterruptedIOException.
     *
     * @throws InterruptedIOException if this thread has already been interrupted
     */
    private void checkForInterruption() throws InterruptedIOException {
        if (Thread.interrupted()) {
            markAsFinished(ProgressState.CANCELLED);
            throw new InterruptedIOException();
        }
    }

    /**
     * Reports the progress of the stream reading to the progress task.
     */
    private void updateProgress() {
        // If inputStreamLength is 0, 0/0 gives NaN and rint gives 0. For example, 512 of 2048
        // bytes reports 25.
        int progress = (int) Math.rint(100.0 * ((double)bytesRead / (double)inputStreamLength));
        // Progress that falls after a reset is not reported until it climbs past the last reported
        // value.
        if (progress - lastReportedProgress >= progressResolution) {
            progressTask.updateProgress(progress);
            lastReportedProgress = progress;
        }

        // COMPLETE is sent again on every later read once the length has been reached.
        if ( bytesRead >= inputStreamLength ) {
            markAsFinished(ProgressState.COMPLETE);
        }
    }

    private void markAsFinished(ProgressState state) {
        progressTask.updateState(state);
    }
}
