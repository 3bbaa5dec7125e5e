package com.cytador.iso7816;

/**
 * The four header bytes of an ISO/IEC 7816-4 command, independent of the
 * transmission protocol.
 */
public interface ISOCommandHeader {

    /**
     * @return the CLA byte, between 0 and 255.
     */
    int getCla();

    /**
     * @return the INS byte, between 0 and 255.
     */
    int getIns();

    /**
     * @return the P1 byte, between 0 and 255.
     */
    int getP1();

    /**
     * @return the P2 byte, between 0 and 255.
     */
    int getP2();
}
