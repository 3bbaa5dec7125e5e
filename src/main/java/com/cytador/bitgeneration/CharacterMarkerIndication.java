/*
 * Per-event marker state; only CHARACTER sets bit 0x02 of BitFormatGenerator's status byte.
 */
package com.cytador.bitgeneration;

public enum CharacterMarkerIndication {
    NO_MARKERS,
    NO_CHARACTER,
    CHARACTER
}
