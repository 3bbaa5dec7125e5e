package com.cytador.protocol.t1;

/**
 * Represents an outgoing card-response in T=1 protocol.
 */
public interface T1Response
{
    /**
     * May be null for a status-word-only response.
     */
    byte[] getResponseData();
    /**
     * Only the low 16 bits are sent.
     */
    int getStatusWord();
}
