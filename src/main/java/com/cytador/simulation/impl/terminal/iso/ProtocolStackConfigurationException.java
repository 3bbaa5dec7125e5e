package com.cytador.simulation.impl.terminal.iso;

import com.cytador.simulation.SimulationException;

/**
 * Used if an exception occurs whilst the protocol stack is configured on or after application (as opposed
 * to during object creation.)
 */
public class ProtocolStackConfigurationException extends SimulationException {

    /**
     * Unchecked like its parent, it can escape methods that do not declare it, such as
     * switchProtocol.
     */
    public ProtocolStackConfigurationException() {
        super();
    }

    public ProtocolStackConfigurationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ProtocolStackConfigurationException(final String message) {
        super(message);
    }

    public ProtocolStackConfigurationException(final Throwable cause) {
        super(cause);
    }

}
