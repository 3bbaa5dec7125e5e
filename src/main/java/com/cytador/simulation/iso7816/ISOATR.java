package com.cytador.simulation.iso7816;

/**
 * Interface for an answer to reset (ATR) that can be rendered as bytes.
 */
public interface ISOATR {

    /**
     * @return The ATR as a byte[].
     */
    byte[] toByteArray();

}
