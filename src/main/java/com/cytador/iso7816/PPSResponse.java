package com.cytador.iso7816;

/**
 * Raw PPS bytes the card returns in answer to a PPS request.
 */
public interface PPSResponse {

    /**
     * Gets the bytes of this PPS response.
     *
     * @return the bytes
     */
    byte[] getBytes();

}
