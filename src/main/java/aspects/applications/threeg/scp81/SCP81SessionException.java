/*
 * Unchecked exception signalling a failed SCP81 session, with a message and optionally a cause.
 */
package aspects.applications.threeg.scp81;

/**
 * Exception related to SCP81 sessions.
 */
@SuppressWarnings("serial")
public class SCP81SessionException extends RuntimeException
{
    public SCP81SessionException(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying exception so both stack traces are reported.
     */
    public SCP81SessionException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
