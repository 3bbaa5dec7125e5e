package com.cytador.simulation.impl.handset.tls;

/**
 * Compression methods a ClientHello may offer: null (RFC 5246) and DEFLATE (RFC 3749).
 */
public enum CompressionMethod
{
    /**
     * Codes are the one-byte values in the ClientHello compression methods list.
     */
    NULL(0),
    DEFLATE(1);

    private final int code;

    CompressionMethod(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Returns null for a code that is not listed.
     */
    public static CompressionMethod getCompressionMethod(int code)
    {
        for (CompressionMethod compressionMethod : CompressionMethod.values())
        {
            if (compressionMethod.getCode() == code)
            {
                return compressionMethod;
            }
        }
        // Unlike the content type and handshake type lookups, an unknown code does not throw.
        return null;
    }
}
