package com.cytador.iso7816;

/**
 * A command APDU as defined by ISO/IEC 7816-4: the header bytes CLA, INS, P1 and
 * P2, then the optional Lc, command data and Le fields.
 */
public interface CommandApdu {

    /**
     * Header bytes are signed Java bytes: 0xA4 reads as -92, so mask with 0xFF for the unsigned
     * value.
     */
    byte getCla();

    byte getIns();

    byte getP1();

    byte getP2();

    /**
     * @return the Lc value, or -1 if the command has no Lc field.
     */
    int getLc();

    /**
     * @return the command data, or null if the command has no data.
     */
    byte[] getCommandData();

    /**
     * @return the Le value, or -1 if the command has no Le field.
     */
    int getLe();
}
