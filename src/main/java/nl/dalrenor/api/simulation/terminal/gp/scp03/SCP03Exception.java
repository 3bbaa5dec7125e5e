package nl.dalrenor.api.simulation.terminal.gp.scp03;

import nl.dalrenor.api.simulation.terminal.gp.SecureChannelException;

/**
 * An exception to indicate an issue with the processing of data according to
 * the GlobalPlatform specified SCP03 secure channel protocol.
 */
public final class SCP03Exception extends SecureChannelException {

    /**
     * This extends SecureChannelException, so handlers for that type also catch SCP03 failures.
     */
    public SCP03Exception(String message) {
        super(message);
    }
    
    public SCP03Exception(String message, Throwable cause) {
        super(message, cause);
    }
    
}
