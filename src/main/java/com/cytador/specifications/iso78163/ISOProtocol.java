package com.cytador.specifications.iso78163;

/**
 * The transmission protocols of ISO/IEC 7816-3 that a card and terminal can use.
 */
public enum ISOProtocol {

    /**
     * T=0, the character transmission protocol.
     */
    T0,

    /**
     * T=1, the block transmission protocol.
     */
    T1
}
