package com.cytador.simulation.impl.handset.tls;

/**
 * TLS record content types with their one-byte wire codes (RFC 5246, 6.2.1).
 */
public enum TlsContentType
{
    /**
     * A code is the first byte of the five-byte record header.
     */
    CHANGE_CIPHER_SPEC(20),
    ALERT(21),
    HANDSHAKE(22),
    APPLICATION(23);

    private final int contentTypeValue;

    TlsContentType(int contentTypeValue)
    {
        this.contentTypeValue = contentTypeValue;
    }

    public int getContentTypeValue()
    {
        return contentTypeValue;
    }

    /**
     * An unknown code means the bytes are not a TLS record, so it fails the parse.
     */
    public static TlsContentType getTlsContentType(byte value)
    {
        for (TlsContentType contentType : TlsContentType.values())
        {
            // The mask reads the byte as 0-255, so a byte above 127 does not compare as a negative
            // number.
            if (contentType.getContentTypeValue() == (value & 0xFF))
            {
                return contentType;
            }
        }
        throw new TlsParseException("Unknown TLS content type: " + (value & 0xFF));
    }
}
