/*
 * Maps three TLS protocol versions to their two-byte encodings and to the cipher suites each
 * allows. A two-byte value becomes a version by scanning the constants in declaration order. Each
 * version returns a fixed immutable list of the shared CipherSuite instances.
 */
package com.cytador.simulation.handset.tls;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

public enum TlsProtocolVersion {
    TLS_VERSION_1_0(Bytes.bytes("03 01")),
    TLS_VERSION_1_1(Bytes.bytes("03 02")),
    TLS_VERSION_1_2(Bytes.bytes("03 03"));

    private final byte[] tlsVersion;

    private TlsProtocolVersion(byte[] tlsVersion){
        this.tlsVersion = tlsVersion;
    }

    public byte[] getTlsVersion() {
        return tlsVersion;
    }

    /**
     * The input must be 2 bytes long, as the precondition requires; a 2-byte value that matches no
     * constant returns null.
     */
    public static TlsProtocolVersion getTlsProtocolVersion(byte[] protocolVersion) {

        Preconditions.checkByteArrayLength("protocolVersion", protocolVersion, 2);

        for (TlsProtocolVersion p : TlsProtocolVersion.values()) {
            if (Arrays.equals(protocolVersion, p.getTlsVersion())) {
                return p;
            }
        }

        return null;
    }

    /**
     * 1.0 and 1.1 share the three SHA-1 suites, and 1.2 adds the two SHA-256 suites. No current
     * constant reaches default, which would give an empty immutable list.
     */
    public List<CipherSuite> getCipherSuitesFromProtocolVersion() {

        switch (this) {

            case TLS_VERSION_1_0:
            case TLS_VERSION_1_1:
                return ImmutableList.of(
                        CipherSuite.TLS_PSK_WITH_NULL_SHA,
                        CipherSuite.TLS_PSK_WITH_3DES_EDE_CBC_SHA,
                        CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA);
            case TLS_VERSION_1_2:
                return ImmutableList.of(
                        CipherSuite.TLS_PSK_WITH_NULL_SHA,
                        CipherSuite.TLS_PSK_WITH_NULL_SHA256,
                        CipherSuite.TLS_PSK_WITH_3DES_EDE_CBC_SHA,
                        CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256
                );


            default:
                return ImmutableList.of();
        }
    }
}
