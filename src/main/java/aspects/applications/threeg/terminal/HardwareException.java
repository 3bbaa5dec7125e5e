/*
 * Unchecked exception declared by HardwareControl methods, built with or without a message.
 */
package aspects.applications.threeg.terminal;

public class HardwareException extends RuntimeException {

    public HardwareException() {

        super();
    }

    public HardwareException(final String error) {

        super(error);
    }
}
