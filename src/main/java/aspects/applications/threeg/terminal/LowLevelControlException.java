/*
 * Unchecked exception raised by LowLevelControl operations, built with or without a message.
 */
package aspects.applications.threeg.terminal;

public class LowLevelControlException extends RuntimeException {

    public LowLevelControlException() {

        super();
    }

    public LowLevelControlException(final String error) {

        super(error);
    }
}
