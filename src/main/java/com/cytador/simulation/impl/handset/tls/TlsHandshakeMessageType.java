package com.cytador.simulation.impl.handset.tls;

/**
 * TLS handshake message types with their one-byte wire codes (RFC 5246, 7.4).
 */
public enum TlsHandshakeMessageType
{
    /**
     * A code is the first byte of each handshake message, before its three-byte length.
     */
    HELLO_REQUEST(0),
    CLIENT_HELLO(1),
    SERVER_HELLO(2),
    CERTIFICATE(11),
    SERVER_KEY_EXCHANGE(12),
    CERTIFICATE_REQUEST(13),
    SERVER_HELLO_DONE(14),
    CERTIFICATE_VERIFY(15),
    CLIENT_KEY_EXCHANGE(16),
    FINISHED(20);

    private final int type;

    TlsHandshakeMessageType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    /**
     * An unknown code fails the parse, since the message length that follows cannot be trusted.
     */
    public static TlsHandshakeMessageType getTlsHandshakeType(int type)
    {
        // No mask is applied here, so callers must pass the type byte as a value from 0 to 255.
        for (TlsHandshakeMessageType handshakeType : TlsHandshakeMessageType.values())
        {
            if (handshakeType.getType() == type)
            {
                return handshakeType;
            }
        }
        throw new TlsParseException("Unknown TLS handshake type: " + type);
    }
}
