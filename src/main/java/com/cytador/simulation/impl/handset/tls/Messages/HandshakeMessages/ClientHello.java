/*
 * Parses the body of a TLS ClientHello handshake message into a value object whose fields are set
 * once. parse reads the fields in wire order: a 2-byte version, a 32-byte random, a session ID
 * with a 1-byte length, cipher suites with a 2-byte byte length, and compression methods with a
 * 1-byte count. After those come optional extensions. Only the maximum fragment length extension
 * is kept; every other extension is printed and skipped. Getters hand back the stored arrays and
 * lists themselves.
 */
package com.cytador.simulation.impl.handset.tls.Messages.HandshakeMessages;

import com.cytador.simulation.handset.tls.CipherSuite;
import com.cytador.simulation.handset.tls.TlsProtocolVersion;
import com.cytador.simulation.impl.handset.tls.CompressionMethod;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientHello
{
    /*
    opaque Random[32];

    struct {
    uint32 gmt_unix_time;
    opaque random_bytes[28];
} Random;

     */

    private final TlsProtocolVersion supportedVersion;
    private final byte[] random;
    /**
     * When parse finds a zero session ID length, this holds the shared empty array.
     */
    private final byte[] sessionID;
    private final List<CipherSuite> cipherSuites;
    private final List<CompressionMethod> compressionMethods;
    /**
     * Stays null when the extension is absent or carries a value that
     * MaximumFragmentLengthExtension does not know.
     */
    private final MaximumFragmentLengthExtension maximumFragmentLengthExtension;

    public ClientHello(final TlsProtocolVersion supportedVersion,
                       final byte[] random,
                       final byte[] sessionID,
                       final List<CipherSuite> cipherSuites,
                       final List<CompressionMethod> compressionMethods,
                       MaximumFragmentLengthExtension maximumFragmentLengthExtension)

    {
        this.supportedVersion = supportedVersion;
        this.random = random;
        this.sessionID = sessionID;
        this.cipherSuites = cipherSuites;
        this.compressionMethods = compressionMethods;
        this.maximumFragmentLengthExtension = maximumFragmentLengthExtension;
    }

    public static ClientHello parse(byte[] clientHelloBytes)
    {
        final ByteProvider provider = new ByteProvider(clientHelloBytes);

        // Supported version
        final TlsProtocolVersion supportedVersion = TlsProtocolVersion.getTlsProtocolVersion(provider.consumeByte(2));

        // Random
        final byte[] random = provider.consumeByte(32);

        // Session ID
        byte[] sessionID;
        // The session ID length is a single byte, so it ranges from 0 to 255; a zero length
        // consumes nothing further.
        final int sessionIDSize = provider.consumeByteAsInt();
        sessionID = sessionIDSize > 0
                ? provider.consumeByte(sessionIDSize)
                : ByteUtils.EMPTY_BYTE_ARRAY;

        // Cipher suites, 2 bytes each
        final int numberOfCipherSuites = ByteUtils.bytesToInt(provider.consumeByte(2)) / 2;
        // The 2-byte prefix counts bytes, not suites, so it is halved; for example 00 06 gives 3
        // suites of 2 bytes each.
        final List<CipherSuite> cipherSuites = new ArrayList<CipherSuite>(numberOfCipherSuites);
        for (int i = 0; i < numberOfCipherSuites; i++)
        {
            cipherSuites.add(CipherSuite.getCipherSuite(provider.consumeByte(2)));
        }

        // Compression methods
        int numberOfCompressionMethods = provider.consumeByteAsInt();
        // Unlike the cipher suite prefix, this single byte is already a count, because each
        // compression method takes one byte.
        List<CompressionMethod> compressionMethods = new ArrayList<CompressionMethod>(numberOfCompressionMethods);
        for (int i = 0; i < numberOfCompressionMethods; i++)
        {
            compressionMethods.add(CompressionMethod.getCompressionMethod(provider.consumeByteAsInt()));
        }

        MaximumFragmentLengthExtension maximumFragmentLengthExtension = null;
        // Extensions are parsed only when at least two bytes remain; a single trailing byte is
        // left unread.
        if (provider.availableByteCount() > 1)
        {
            //Extensions; the total extensions length is read but not used
            ByteUtils.bytesToInt(provider.consumeByte(2));
            // Each pass consumes a 2-byte type, a 2-byte length and that many data bytes, until
            // the input is exhausted.
            while (provider.hasMoreBytes())
            {
                byte[] extensionType = provider.consumeByte(2);
                byte[] extensionLength = provider.consumeByte(2);
                byte[] extensionData = provider.consumeByte(ByteUtils.twoBytesToInt(extensionLength[0], extensionLength[1]));
                // Arrays are compared by content because getExtensionCoding builds a new array on
                // every call.
                if (Arrays.equals(extensionType, MaximumFragmentLengthExtension.getExtensionCoding()))
                {
                    // The extension data is read as an int; for example a single byte 03 gives
                    // coding 3, which is 2^11 (2048). If the extension appears twice, the last one
                    // wins.
                    maximumFragmentLengthExtension = MaximumFragmentLengthExtension.getMaximumGrangmentLengthExtension(ByteUtils.bytesToInt(extensionData));
                    if (maximumFragmentLengthExtension == null)
                    {
                        System.out.println("Unsupported MaximumFragmentLength, ignored");
                    }
                }
                else
                {
                    System.out.println("Unsupported extension: " + HexStrings.toHexString(extensionType) + ", ignored");
                }
            }
        }

        return new ClientHello(supportedVersion,
                               random,
                               sessionID,
                               cipherSuites,
                               compressionMethods,
                               maximumFragmentLengthExtension);
    }

    public TlsProtocolVersion getSupportedVersion()
    {
        return supportedVersion;
    }

    public byte[] getRandom()
    {
        return random;
    }

    public byte[] getSessionID()
    {
        return sessionID;
    }

    public List<CipherSuite> getCipherSuites()
    {
        return cipherSuites;
    }

    public List<CompressionMethod> getCompressionMethods()
    {
        return compressionMethods;
    }

    public MaximumFragmentLengthExtension getMaximumFragmentLengthExtension()
    {
        return maximumFragmentLengthExtension;
    }
}
