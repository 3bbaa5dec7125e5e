/*
 * Lets a TPDU handler receive the card buffer size that TPDUHandlerDelegator passes on to it.
 */
package com.cytador.simulation.impl.card.iso.t0upper;

public interface CardBufferSizeConfigurable extends TPDUHandler {
    void setCardBufferSize(int bufferSize);
}
