/*
 * Selects what BitFormatGenerator writes into bits 4-3 of every type byte; NONE writes nothing.
 */
package com.cytador.bitgeneration;

public enum CharacterMarkerMode {
    TERMINAL_SIMULATION,
    CARD_SIMULATION,
    NONE
}
