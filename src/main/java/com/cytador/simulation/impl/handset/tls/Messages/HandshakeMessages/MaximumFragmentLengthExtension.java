/*
 * Maps the codings 1 to 6 of the TLS maximum fragment length extension to fragment sizes from 2^9
 * to 2^14 bytes. It also supplies the two-byte extension type that ClientHello.parse compares
 * against. Each constant carries its coding, a readable power of two and the byte limit.
 */
package com.cytador.simulation.impl.handset.tls.Messages.HandshakeMessages;

import com.cytador.util.Bytes;

public enum MaximumFragmentLengthExtension
{
    TLS_EXTENSION_MAX_FRAG_LENGTH_2_9(1, "2^9", 512),
    TLS_EXTENSION_MAX_FRAG_LENGTH_2_10(2, "2^10", 1024),
    TLS_EXTENSION_MAX_FRAG_LENGTH_2_11(3, "2^11", 2048),
    TLS_EXTENSION_MAX_FRAG_LENGTH_2_12(4, "2^12", 4096),
    TLS_EXTENSION_MAX_FRAG_LENGTH_2_13(5, "2^13", 8192),
    TLS_EXTENSION_MAX_FRAG_LENGTH_2_14(6, "2^14", 16384);

    private final int coding;
    private final String stringValue;
    private final int maxLength;

    public int getCoding()
    {
        return coding;
    }

    public String getStringValue()
    {
        return stringValue;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    MaximumFragmentLengthExtension(int coding, String stringValue, int maxLength)
    {
        this.coding = coding;
        this.stringValue = stringValue;
        this.maxLength = maxLength;
    }

    /**
     * A linear scan over the six constants; any coding outside 1 to 6, such as 0 or 7, returns
     * null, which ClientHello.parse reports as unsupported.
     */
    public static MaximumFragmentLengthExtension getMaximumGrangmentLengthExtension(int coding)
    {
        for (MaximumFragmentLengthExtension maximumFragmentLengthExtension : MaximumFragmentLengthExtension.values())
        {
            if (maximumFragmentLengthExtension.getCoding() == coding)
            {
                return maximumFragmentLengthExtension;
            }
        }
        return null;
    }

    //+----+----+
    //|  00  01 |
    //+----+----+
    public static byte[] getExtensionCoding()
    {
        // A fresh array is built on every call, so callers must compare it with Arrays.equals, and
        // changing the returned array does not affect later calls.
        return Bytes.bytes("00 01");
    }
}
