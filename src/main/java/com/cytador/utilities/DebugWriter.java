package com.cytador.utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A wrapper class for a {@link java.io.PrintWriter} used to debug things.
 * This Writer timestamps every write operation, and if there is a gap of an
 * appropriate interval the Writer will be closed. This will not be noticed by
 * any call to {@link #getPrintWriter()}, as a new {@link java.io.PrintWriter} will
 * be returned if necessary.
 */
public class DebugWriter
{
    /**
     * Handed out when the log file is missing or cannot be opened, so callers can always print
     * without null checks.
     */
    private static final PrintWriter NULL_PRINT_WRITER = new PrintWriter( new DummyWriter() );
    private static final long DELAY = 2000L;

    /**
     * Static, so the header or gap lines are written only once per run across all instances.
     */
    private static boolean hasLogged = false;
    private PrintWriter writer;
    private File file;
    private Timer timer = new Timer( true );
    private TimerTask timerTask;
    private long timestamp;
    private final String headerText;
    private final Lock writerLock = new ReentrantLock();

    public DebugWriter( File file, String headerText )
    {
        this.file = file;
        this.headerText = headerText;
    }

    /**
     * Returns <code>true</code> if there is an actual writer to write to.
     * @return <code>true</code> if there is an actual writer to write to.
     */
    public boolean isActive()
    {
        return getPrintWriter() != NULL_PRINT_WRITER;
    }

    /**
     * Returns a {@link PrintWriter} to use for debugging
     * @return a {@link PrintWriter} to use for debugging
     */
    public PrintWriter getPrintWriter()
    {
        writerLock.lock();
        try
        {
            // A writer that has seen an error is dropped and opened again on this call.
            if (( writer != null ) && ( writer.checkError()))
            {
                writer.close();
                writer = null;
            }

            if ( writer == null )
            {
                // Logging happens only when the file already exists; it is never created here.
                if ( file.exists())
                {
                    try
                    {
                        FileWriter fileWriter = new FileWriter( file.getAbsolutePath(), true );
                        BufferedWriter bufferedWriter = new BufferedWriter( fileWriter );
                        TimestampingWriter timestampingWriter = new TimestampingWriter( bufferedWriter );
                        writer = new PrintWriter( timestampingWriter, true );
                        if ( !hasLogged )
                        {
                            // A non-empty file gets two blank lines as a gap; an empty one gets
                            // the header text.
                            if ( file.length() != 0 )
                            {
                                // The lock is reentrant and writer is now set, so these nested
                                // calls return the same writer.
                                getPrintWriter().println();
                                getPrintWriter().println();
                            }
                            else
                            {
                                // Just a header in the file
                                getPrintWriter().println( headerText );
                            }
                            getPrintWriter().println( "// Log created at " + Calendar.getInstance().getTime());
                            getPrintWriter().println();
                        }
                        hasLogged = true;
                        return writer;
                    }
                    catch (IOException e)
                    {
                        // Couldn't open the file, won't log.
                    }
                }
                return NULL_PRINT_WRITER;
            }
            else
            {
                return writer;
            }
        }
        finally
        {
            writerLock.unlock();
        }
    }

    /**
     * Indicates that the writer has been written to and to start a counter; after which times will be triggered (the
     * Writer closed) after DELAY unless there has been another call to {@link #timestamp()}
     */
    private void timestamp()
    {
        // While a task is pending, writes only record the time; the task itself decides whether to
        // wait longer.
        if ( timerTask != null )
        {
            // A task running, just set the last time
            timestamp = System.currentTimeMillis();
        }
        else
        {
            // No task running, so create a new one
            newTimerTask( DELAY );
        }
    }

    /**
     * Creates a new {@link #timerTask} and schedules it to run after the supplied <code>delay</code> (in ms)
     * @param delay the number of milliseconds after which the {@link #timerTaskFinished()} method will be called
     */
    private void newTimerTask( long delay )
    {
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                timerTaskFinished();
            }
        };

        // The timer thread is a daemon, so a pending close does not keep the JVM alive.
        timer.schedule( timerTask, delay );
    }

    /**
     * Timer task has finished. Checks to see if the task should be aborted (if {@code timestamp} is > 0 and there
     * hasn't been an uninterrupted gap of 2 seconds). If so, restarts the task. Otherwise, closes the writer and sets
     * everything up again.
     */
    private void timerTaskFinished()
    {
        boolean timestampExists = timestamp != 0L;
        long timeSinceLastTimestamp = System.currentTimeMillis() - timestamp;

        // A write within DELAY of now pushes the close back by the time still left, e.g. a write
        // 500 ms ago reschedules for 1500 ms.
        if ( timestampExists && timeSinceLastTimestamp <= DELAY )
        {
            // Been written to recently
            timestamp = 0L; // So the next write starts the countdown again
            newTimerTask( DELAY - timeSinceLastTimestamp );
        }
        else
        {
            // No writes for a while; time to close the writer
            writerLock.lock();
            try
            {
                // Flush before close so buffered lines reach the file; the next getPrintWriter
                // reopens it in append mode.
                writer.flush();
                writer.close();
                writer = null;
            }
            finally
            {
                writerLock.unlock();
            }
            timerTask = null;
        }
    }

    /**
     * A Writer with no functionality - it discards everything written to it.
     */
    private static class DummyWriter extends Writer
    {
        public void write( char[] cbuf, int off, int len )
        {
            // write nothing
        }

        public void flush()
        {
            // nothing to clear from the buffer
        }

        public void close()
        {
            // do nothing
        }
    }

    /**
     * Writer that delegates to another Writer and calls {@link DebugWriter#timestamp()} after every write
     */
    private class TimestampingWriter extends Writer
    {
        protected Writer out;

        protected TimestampingWriter( Writer out )
        {
            // Locks on the wrapped writer, matching its own lock object.
            super( out );
            this.out = out;
        }

        public void write( int c ) throws IOException
        {
            out.write( c );
            // Each write restarts the idle countdown that later closes the file.
            timestamp();
        }

        public void write( char[] cbuf, int off, int len ) throws IOException
        {
            out.write( cbuf, off, len );
            timestamp();
        }

        public void write( String str, int off, int len ) throws IOException
        {
            out.write( str, off, len );
            timestamp();
        }

        public void flush() throws IOException
        {
            out.flush();
        }

        public void close() throws IOException
        {
            out.close();
        }
    }
}
