package com.cytador.simulation.impl.handset.tls;

/**
 * Thrown when received TLS bytes do not form the expected record or handshake structure.
 * Unchecked, because parsing happens deep inside record processing.
 */
public class TlsParseException extends RuntimeException
{
    /**
     * Carries only a message. The bytes that failed to parse are not attached.
     */
    public TlsParseException(String message)
    {
        super(message);
    }
}
