package nl.dalrenor.api.simulation.terminal.gp;

/**
 * Base of the exceptions thrown while processing data according to a GlobalPlatform secure
 * channel protocol, such as SCP02 and SCP03.
 *
 * It is unchecked, so secure channel failures propagate without throws clauses on callers.
 */
public class SecureChannelException extends RuntimeException {

    /**
     * Constructor.
     *
     * @param message Exception message.
     */
    public SecureChannelException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message Exception message.
     * @param cause Throwable cause of this exception.
     */
    public SecureChannelException(String message, Throwable cause) {
        // Keeps the cause so the underlying failure stays in the stack trace.
        super(message, cause);
    }
}
