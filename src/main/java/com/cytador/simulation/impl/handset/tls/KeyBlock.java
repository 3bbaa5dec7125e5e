package com.cytador.simulation.impl.handset.tls;

import java.util.Arrays;

/**
 * The key material of one connection state, cut from the key expansion output in RFC 5246 order:
 * client MAC secret, server MAC secret, client key, server key, client IV, server IV.
 */
public class KeyBlock
{
    private final byte[] clientWriteMacSecret;
    private final byte[] serverWriteMacSecret;
    private final byte[] clientWriteKey;
    private final byte[] serverWriteKey;

    /**
     * The IVs change with every CBC record under TLS 1.0, where each record continues from the
     * last cipher block of the one before. Later versions send an explicit IV per record instead.
     */
    private byte[] clientWriteIV;
    private byte[] serverWriteIV;

    /**
     * The key block must hold at least 2 * (hashSize + keySize + ivSize) bytes.
     */
    public KeyBlock(byte[] keyBlock, int keySize, int hashSize, int ivSize)
    {
        int offset = 0;
        // offset += n inside the call passes the old offset as start and the advanced offset as
        // end.
        clientWriteMacSecret = Arrays.copyOfRange(keyBlock, offset, offset += hashSize);
        serverWriteMacSecret = Arrays.copyOfRange(keyBlock, offset, offset += hashSize);
        clientWriteKey = Arrays.copyOfRange(keyBlock, offset, offset += keySize);
        serverWriteKey = Arrays.copyOfRange(keyBlock, offset, offset += keySize);
        clientWriteIV = Arrays.copyOfRange(keyBlock, offset, offset += ivSize);
        // The last slice does not advance offset, since nothing follows it.
        serverWriteIV = Arrays.copyOfRange(keyBlock, offset, offset + ivSize);
    }

    public byte[] getClientWriteMacSecret()
    {
        // Getters return copies, so callers cannot change the stored material.
        return clientWriteMacSecret.clone();
    }

    public byte[] getServerWriteMacSecret()
    {
        return serverWriteMacSecret.clone();
    }

    public byte[] getClientWriteKey()
    {
        return clientWriteKey.clone();
    }

    public byte[] getServerWriteKey()
    {
        return serverWriteKey.clone();
    }

    public byte[] getClientWriteIV()
    {
        return clientWriteIV.clone();
    }

    /**
     * Package-private, so only code in this package moves the chained IVs on.
     */
    void setClientWriteIV(byte[] clientWriteIV)
    {
        // Stored as a copy, so the caller may reuse its array.
        this.clientWriteIV = clientWriteIV.clone();
    }

    public byte[] getServerWriteIV()
    {
        return serverWriteIV.clone();
    }

    void setServerWriteIV(byte[] serverWriteIV)
    {
        this.serverWriteIV = serverWriteIV.clone();
    }
}
