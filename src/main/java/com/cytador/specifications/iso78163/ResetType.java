package com.cytador.specifications.iso78163;

/**
 * The kinds of card reset defined by ISO/IEC 7816-3.
 */
public enum ResetType {

    /**
     * Cold reset: the card is activated by powering it up, then RST is released.
     */
    COLD,

    /**
     * Warm reset: RST is asserted while the card stays powered.
     */
    WARM
}
