/*
 * Guards a section with an exclusive lock on a file: getMutex creates the file if needed, opens it
 * and blocks until the lock is held, and releaseMutex frees it. Both methods share the lock and
 * stream fields and are synchronized on the instance, so they should be called in pairs.
 */
package com.cytador.utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileMutex
{
    private final File file;

    private FileLock lock;

    private FileOutputStream outputStream;

    public FileMutex(final File theFile)
    {
        file = theFile;
    }

    public synchronized boolean getMutex()
    {
        // ensure the file exists
        if (!file.exists())
        {
            try
            {
                final boolean success = file.createNewFile();
                if (!success)
                {
                    // A false result means the file appeared or could not be made, so no lock is
                    // tried.
                    LoggerUtil.warn(this, "Could not create mutex file");
                    return false;
                }
            }
            catch (final IOException e)
            {
                // Only logs; control falls through to the lock attempt, which then reports its own
                // failure.
                LoggerUtil.warn(this, "Error creating mutex file", e);
            }
        }
        try
        {
            // Opening with FileOutputStream empties the file, which is fine because only the lock
            // matters, not the content.
            outputStream = new FileOutputStream(file);
            // FileChannel.lock waits until no other process holds the lock.
            lock = outputStream.getChannel().lock();
            return true;
        }
        catch (final IOException e)
        {
            LoggerUtil.warn(this, "Could not gain mutex file lock", e);
            return false;
        }
    }

    public synchronized void releaseMutex()
    {
        // Does nothing when no lock is held, so calling it twice or before getMutex is harmless.
        if (lock != null)
        {
            try
            {
                lock.release();
                final FileChannel fileChannel = lock.channel();
                fileChannel.close();
                outputStream.close();
                // Fields are cleared only after every close succeeds; on an error they keep their
                // old values.
                lock = null;
                outputStream = null;
            }
            catch (final IOException e)
            {
                LoggerUtil.warn(this, "Error releasing mutex file.", e);
            }
        }
    }
}
