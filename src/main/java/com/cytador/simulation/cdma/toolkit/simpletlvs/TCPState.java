package com.cytador.simulation.cdma.toolkit.simpletlvs;

/**
 * Enumerated states of the TCP protocol
 */
public enum TCPState {
    /**
     * CLOSED
     */
    CLOSED,
    /**
     * LISTEN
     */
    LISTEN,
    /**
     * ESTABLISHED
     */
    ESTABLISHED,
    /**
     * UNKNOWN
     */
    UNKNOWN
}
