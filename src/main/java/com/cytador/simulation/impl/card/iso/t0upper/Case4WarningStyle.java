package com.cytador.simulation.impl.card.iso.t0upper;

/**
 * Case4WarningStyle is the style of warning status word used to indicate some data was truncated in a
 * Case4 command.
 */
public enum Case4WarningStyle {

    /**
     * Truncation warning in the ETSI TS 102 221 style.
     */
    ETSI_TS_102_221,

    /**
     * Truncation warning in the ISO 7816-3 style.
     */
    ISO_7816_3;
}
