package com.cytador.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class that joins an InputStream and an OutputStream.
 */
public class StreamJoiner {

    /**
     * Class cannot be instantiated.
     */
    private StreamJoiner() {
    }

    /**
     * Starts joining by spawning a thread that will do the actual work.
     * The streams will be closed when the joining is finished.
     * @param inputStream the input stream
     * @param outputStream the output stream
     */
    public static void join(final InputStream inputStream, final OutputStream outputStream) {
        Thread joinerThread = new Thread("StreamJoinerThread") {
            // The buffer belongs to this thread only, and each block is copied before it is
            // written.
            private byte[] nextInBlock = new byte[1024];

            @Override
            public void run() {
                try {
                    int numberOfBytesRead;
                    while (true) {
                        // Read blocks until data arrives; a return of 0 simply loops to read
                        // again.
                        numberOfBytesRead = inputStream.read(nextInBlock);
                        if (numberOfBytesRead > 0) {
                            // We have a block of bytes. Note that output buffer
                            // may not dump (flush) instantly
                            byte[] nextOutBlock = new byte[numberOfBytesRead];
                            System.arraycopy(nextInBlock, 0, nextOutBlock, 0, numberOfBytesRead);
                            outputStream.write(nextOutBlock);
                            // Flushed after each block so the output is forwarded without waiting
                            // to fill a buffer.
                            outputStream.flush();
                        } else if (numberOfBytesRead == -1) {
                            // Input stream has ended, close down
                            inputStream.close();
                            outputStream.flush();
                            outputStream.close();
                            break;
                        }
                        // Else no bytes read (we should not give up, we will block on a
                        // further next read, hopefully)
                    }
                } catch (IOException e) {
                    LoggerUtil.warn(this, "Error in stream join", e);
                }
            }
        };
        // Returns at once; the copying runs on the new thread, and the caller is not told when it
        // finishes.
        joinerThread.start();        
    }
}
