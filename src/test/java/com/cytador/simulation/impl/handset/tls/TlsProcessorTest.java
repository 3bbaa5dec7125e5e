/*
 * Runs the server-side TlsProcessor against a Bouncy Castle TlsClientProtocol driven in
 * non-blocking mode. Each client flight is drained with output and passed to server.process
 * together with the bytes the server should send. The records that process returns are offered
 * back to the client, and the plaintext the server read is taken from getClientApplicationData.
 * The handshake helper runs the two PSK flights before any data moves. Client pins each connection
 * to one protocol version and one cipher suite, so every case forces the server onto exactly that
 * combination.
 */
package com.cytador.simulation.impl.handset.tls;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.handset.tls.TlsProtocolVersion;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.tls.CipherSuite;
import org.bouncycastle.tls.PSKTlsClient;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.TlsClientProtocol;
import org.bouncycastle.tls.crypto.TlsCrypto;
import org.bouncycastle.tls.crypto.TlsNonceGenerator;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;
import org.junit.jupiter.api.Test;

/**
 * Drives TlsProcessor against the Bouncy Castle TLS client, which checks every server record.
 */
class TlsProcessorTest
{
    /**
     * Key shared by both sides: the server is built with this PSK and IDENTITY, and Client passes
     * the same IDENTITY and is given the same PSK by every test, so both derive the same keys.
     */
    private static final byte[] PSK = {
            0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF,
            0x10, 0x32, 0x54, 0x76, (byte) 0x98, (byte) 0xBA, (byte) 0xDC, (byte) 0xFE};
    private static final byte[] IDENTITY = "psk-identity".getBytes(StandardCharsets.US_ASCII);
    /**
     * Used as the server's outgoing data when it has nothing to send, and as the expected result
     * when a record is dropped.
     */
    private static final byte[] NONE = new byte[0];

    @Test
    void pskHandshakeAndApplicationDataBothWays() throws IOException
    {
        // AES with SHA-256, 3DES with SHA-1, the NULL cipher, and TLS 1.0 with its MD5/SHA-1 PRF
        // and chained IVs.
        Object[][] cases = {
                {ProtocolVersion.TLSv12, CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256},
                {ProtocolVersion.TLSv12, CipherSuite.TLS_PSK_WITH_3DES_EDE_CBC_SHA},
                {ProtocolVersion.TLSv12, CipherSuite.TLS_PSK_WITH_NULL_SHA256},
                {ProtocolVersion.TLSv10, CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA}};
        for (Object[] c : cases)
        {
            // A fresh server and client per case, so no handshake or record state carries from one
            // suite to the next.
            TlsProcessor server = new TlsProcessor(PSK, IDENTITY, TlsProtocolVersion.TLS_VERSION_1_2);
            TlsClientProtocol client = handshake(server, PSK, (ProtocolVersion) c[0], (Integer) c[1]);
            assertTrue(server.isHandshakeFinished(), c[1].toString());
            assertTrue(client.isConnected(), c[1].toString());

            byte[] request = "POST /admin HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
            byte[] response = new byte[300];
            new SecureRandom().nextBytes(response);
            // Two rounds so that each second record depends on state left by the first: the
            // sequence number in the MAC and, in the TLS 1.0 case, the IV chained from the
            // previous ciphertext block.
            for (int round = 0; round < 2; round++)
            {
                client.writeApplicationData(request, 0, request.length);
                // One call both consumes the client's request records and encrypts the response;
                // the request plaintext is then read back separately through
                // getClientApplicationData.
                byte[] toClient = server.process(output(client), response);
                assertArrayEquals(request, server.getClientApplicationData());
                client.offerInput(toClient);
                byte[] received = new byte[client.getAvailableInputBytes()];
                client.readInput(received, 0, received.length);
                assertArrayEquals(response, received);
            }

            // close queues a close_notify alert in the client output, and the server is expected
            // to record it when it processes that output.
            client.close();
            server.process(output(client), NONE);
            assertTrue(server.closeNotifyReceived());
        }
    }

    @Test
    void fullSizeRecordsWithMacAndPaddingGoBothWays() throws IOException
    {
        TlsProcessor server = new TlsProcessor(PSK, IDENTITY, TlsProtocolVersion.TLS_VERSION_1_2);
        TlsClientProtocol client = handshake(server, PSK, ProtocolVersion.TLSv12, CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256);
        // 2^14 bytes of plaintext each way: with IV, MAC and padding each record is longer than 2^14.
        byte[] data = new byte[16384];
        new SecureRandom().nextBytes(data);
        // Both directions carry 16384 bytes, the largest plaintext a record holds, so the server
        // must read a record longer than 2^14 and also produce one.
        client.writeApplicationData(data, 0, data.length);
        client.offerInput(server.process(output(client), data));

        assertArrayEquals(data, server.getClientApplicationData());
        byte[] received = new byte[client.getAvailableInputBytes()];
        client.readInput(received, 0, received.length);
        assertArrayEquals(data, received);
    }

    @Test
    void recordWithBadMacIsNotActedOn() throws IOException
    {
        TlsProcessor server = new TlsProcessor(PSK, IDENTITY, TlsProtocolVersion.TLS_VERSION_1_2);
        TlsClientProtocol client = handshake(server, PSK, ProtocolVersion.TLSv12, CipherSuite.TLS_PSK_WITH_NULL_SHA256);
        byte[] request = "POST /admin HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        client.writeApplicationData(request, 0, request.length);
        // Holds the single application-data record written above.
        byte[] tampered = output(client);
        // The NULL cipher leaves the MAC in clear at the end of the record.
        tampered[tampered.length - 1] ^= 1;

        // A bad MAC makes process return nothing and keep no client data without throwing, unlike
        // the padding error further down, which throws.
        assertArrayEquals(NONE, server.process(tampered, NONE));
        assertArrayEquals(NONE, server.getClientApplicationData());
    }

    @Test
    void clientFinishedOverAnotherTranscriptIsRejected() throws IOException
    {
        TlsProcessor server = new TlsProcessor(PSK, IDENTITY, TlsProtocolVersion.TLS_VERSION_1_2);
        // Connects by hand instead of through handshake because the ClientHello has to be altered
        // before the server sees it.
        TlsClientProtocol client = new TlsClientProtocol();
        client.connect(new Client(PSK, ProtocolVersion.TLSv12, CipherSuite.TLS_PSK_WITH_NULL_SHA256));
        byte[] hello = output(client);
        // The last byte lies in an extension the server skips, so only the hashed transcript
        // differs; the keys, and so the record MACs, stay right.
        hello[hello.length - 1] ^= 1;
        // The server answers the altered hello as usual, while the client hashed its own unaltered
        // hello, so the Finished it sends next covers a different transcript.
        client.offerInput(server.process(hello, NONE));

        // The server reports the wrong Finished by throwing an IllegalStateException with a
        // TlsCryptoException as its cause, and leaves the handshake unfinished.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> server.process(output(client), NONE));
        assertInstanceOf(TlsCryptoException.class, e.getCause());
        assertFalse(server.isHandshakeFinished());
    }

    @Test
    void recordsPaddedPast128BytesAreReadAndBadOnesRejected() throws IOException
    {
        TlsProcessor server = new TlsProcessor(PSK, IDENTITY, TlsProtocolVersion.TLS_VERSION_1_2);
        // All-zero nonces make a client with extended padding add the most padding blocks it can:
        // 251 padding bytes on its Finished record.
        TlsCrypto crypto = new BcTlsCrypto(new SecureRandom())
        {
            @Override
            public TlsNonceGenerator createNonceGenerator(byte[] additionalSeedMaterial)
            {
                return size -> new byte[size];
            }
        };
        TlsClientProtocol client = new TlsClientProtocol();
        client.connect(new Client(crypto, PSK, ProtocolVersion.TLSv12, CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA)
        {
            @Override
            public boolean shouldUseExtendedPadding()
            {
                return true;
            }
        });
        // The two handshake flights, done by hand because this client has a custom crypto and
        // padding setting.
        client.offerInput(server.process(output(client), NONE));
        client.offerInput(server.process(output(client), NONE));
        assertTrue(server.isHandshakeFinished());

        byte[] request = "POST /admin HTTP/1.1\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        client.writeApplicationData(request, 0, request.length);
        byte[] tampered = output(client);
        // In CBC the block before the last masks the last one, so this changes the padding length.
        tampered[tampered.length - 17] ^= 1;
        // Like the wrong Finished, a bad padding length throws an IllegalStateException wrapping a
        // TlsCryptoException.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> server.process(tampered, NONE));
        assertInstanceOf(TlsCryptoException.class, e.getCause());
    }

    /**
     * Runs the full PSK handshake for one version and suite and returns the connected client; the
     * caller checks the outcome.
     */
    private static TlsClientProtocol handshake(TlsProcessor server, byte[] psk, ProtocolVersion version, int cipherSuite)
            throws IOException
    {
        TlsClientProtocol client = new TlsClientProtocol();
        client.connect(new Client(psk, version, cipherSuite));
        // ClientHello, then ClientKeyExchange + ChangeCipherSpec + Finished.
        client.offerInput(server.process(output(client), NONE));
        client.offerInput(server.process(output(client), NONE));
        return client;
    }

    /**
     * Drains everything the client has queued, which may be several records in one array, so
     * process has to split them itself.
     */
    private static byte[] output(TlsClientProtocol client)
    {
        byte[] out = new byte[client.getAvailableOutputBytes()];
        client.readOutput(out, 0, out.length);
        return out;
    }

    /**
     * PSK client restricted to a single version and a single cipher suite, so the negotiation
     * outcome is fixed by the test case.
     */
    private static class Client extends PSKTlsClient
    {
        private final ProtocolVersion version;
        private final int cipherSuite;

        Client(byte[] psk, ProtocolVersion version, int cipherSuite)
        {
            this(new BcTlsCrypto(new SecureRandom()), psk, version, cipherSuite);
        }

        Client(TlsCrypto crypto, byte[] psk, ProtocolVersion version, int cipherSuite)
        {
            super(crypto, IDENTITY, psk);
            this.version = version;
            this.cipherSuite = cipherSuite;
        }

        @Override
        protected ProtocolVersion[] getSupportedVersions()
        {
            // only() yields just this version, so the client offers no other.
            return version.only();
        }

        @Override
        protected int[] getSupportedCipherSuites()
        {
            // Offering one suite leaves the server no choice but this one.
            return new int[]{cipherSuite};
        }

        /**
         * The server sends no renegotiation_info, like the handset it simulates.
         */
        @Override
        public void notifySecureRenegotiation(boolean secureRenegotiation)
        {
        }
    }
}
