package com.cytador.iso7816;

/**
 * Raw PPS bytes sent to request a protocol and speed change.
 */
public interface PPSRequest {

    /**
     * Gets the bytes of this PPS request.
     *
     * @return the bytes
     */
    byte[] getBytes();

}
