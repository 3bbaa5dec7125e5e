package com.cytador.simulation.impl.handset.tls;

/**
 * Thrown when a cryptographic check fails, such as inconsistent block padding or a Finished
 * verify data mismatch.
 */
public class TlsCryptoException extends Exception
{
    /**
     * Checked, unlike TlsParseException. decrypt turns it into an IllegalStateException.
     */
    public TlsCryptoException(String message)
    {
        super(message);
    }
}
