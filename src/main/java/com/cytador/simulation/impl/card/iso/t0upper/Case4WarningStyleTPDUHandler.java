/*
 * Lets a TPDU handler receive the Case 4 warning style that TPDUHandlerDelegator passes on to it.
 */
package com.cytador.simulation.impl.card.iso.t0upper;

public interface Case4WarningStyleTPDUHandler {
    void setCase4WarningStyle(Case4WarningStyle case4WarningStyle);
}
