package nl.dalrenor.api.simulation.crypto;

/**
 * Thrown when a cryptographic operation cannot be carried out, for example when an algorithm is
 * unavailable or a key is rejected.
 *
 * It is unchecked, so the operations in this package throw it without declaring it.
 */
public class CryptographicOperationException extends RuntimeException {

    /**
     * Constructor.
     *
     * @param message The exception message.
     */
    public CryptographicOperationException(String message) {
        // Used where there is no underlying exception to keep.
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message The exception message.
     * @param cause The underlying cause.
     */
    public CryptographicOperationException(String message, Throwable cause) {
        // Keeps the cause so the JCE or Bouncy Castle exception stays in the stack trace.
        super(message, cause);
    }
}
