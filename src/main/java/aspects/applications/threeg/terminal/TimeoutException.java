/*
 * Unchecked exception that signals a timeout, with or without a reason message.
 */
package aspects.applications.threeg.terminal;

public class TimeoutException extends RuntimeException {

    public TimeoutException() {
        super();
    }

    public TimeoutException(final String reason) {
        super(reason);
    }
}
