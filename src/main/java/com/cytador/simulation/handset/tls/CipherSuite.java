/*
 * Describes the pre-shared-key TLS cipher suites the handset simulation knows, each a set of final
 * fields: name, two-byte encoding, bulk cipher, MAC algorithm, key, digest and IV sizes, and a
 * priority. Six suites are built once as static instances. Two static lookups map an encoding or a
 * name back to one of those instances by comparing against them in a fixed order.
 * TlsProtocolVersion picks subsets of these same instances for each protocol version.
 */
package com.cytador.simulation.handset.tls;

import com.cytador.util.Bytes;

import java.util.Arrays;

public class CipherSuite {

    public enum MacAlgorithm {
        NULL, SHA1, SHA256
    }

    public enum BulkCipherAlgorithm {
        AES, TRIPLE_DES, NULL
    }

    public final String name;
    public final byte[] byteValue;
    public final BulkCipherAlgorithm bulkCipherAlgorithm;
    public final MacAlgorithm macAlgorithm;
    /**
     * Sizes are in bytes: 3DES has a 24-byte key and 8-byte IV, AES-128 a 16-byte key and IV, and
     * SHA-1 and SHA-256 digests are 20 and 32 bytes.
     */
    public final int keySize;
    public final int hashSize;
    public final int ivSize;

    /**
     * Ordering value read only through getPriority; it is not unique, since NULL_NULL and NULL_SHA
     * both use 0.
     */
    private final int priority;

    public CipherSuite(int priority, String name, byte[] encoding, BulkCipherAlgorithm bulkCipherAlgorithm, MacAlgorithm macAlgorithm, int keySize, int hashSize, int ivSize) {
        this.priority=priority;
        this.name=name;
        this.byteValue=encoding;
        this.bulkCipherAlgorithm =bulkCipherAlgorithm;
        this.macAlgorithm=macAlgorithm;
        this.keySize=keySize;
        this.hashSize=hashSize;
        this.ivSize=ivSize;
    }

    /**
     * Compares the array by content with each suite's encoding and returns the first match. Only
     * these five suites are checked, so any other array, null included, returns null.
     */
    public static CipherSuite getCipherSuite(byte[] bytes){
        if(Arrays.equals(bytes, TLS_PSK_WITH_3DES_EDE_CBC_SHA.getByteValue())){
            return TLS_PSK_WITH_3DES_EDE_CBC_SHA;
        } else if(Arrays.equals(bytes, TLS_PSK_WITH_AES_128_CBC_SHA.getByteValue())){
            return TLS_PSK_WITH_AES_128_CBC_SHA;
        } else if (Arrays.equals(bytes, TLS_PSK_WITH_NULL_SHA.getByteValue())) {
            return TLS_PSK_WITH_NULL_SHA;
        } else if (Arrays.equals(bytes, TLS_PSK_WITH_AES_128_CBC_SHA256.getByteValue())) {
            return TLS_PSK_WITH_AES_128_CBC_SHA256;
        } else if (Arrays.equals(bytes, TLS_PSK_WITH_NULL_SHA256.getByteValue())) {
            return TLS_PSK_WITH_NULL_SHA256;
        } else {
            return null;
        }
    }

    /**
     * Same five-way lookup by exact, case-sensitive name; an unknown name returns null, and a null
     * name throws NullPointerException from name.equals.
     */
    public static CipherSuite getCipherSuite(String name){
        if (name.equals(TLS_PSK_WITH_3DES_EDE_CBC_SHA.getName())) {
            return TLS_PSK_WITH_3DES_EDE_CBC_SHA;
        } else if (name.equals(TLS_PSK_WITH_AES_128_CBC_SHA.getName())) {
            return TLS_PSK_WITH_AES_128_CBC_SHA;
        } else if (name.equals(TLS_PSK_WITH_NULL_SHA.getName())) {
            return TLS_PSK_WITH_NULL_SHA;
        } else if (name.equals(TLS_PSK_WITH_AES_128_CBC_SHA256.getName())) {
            return TLS_PSK_WITH_AES_128_CBC_SHA256;
        } else if (name.equals(TLS_PSK_WITH_NULL_SHA256.getName())) {
            return TLS_PSK_WITH_NULL_SHA256;
        } else {
            return null;
        }
    }

    public int getIvSize() {
        return ivSize;
    }

    public String getName() {
        return name;
    }

    public byte[] getByteValue() {
        return byteValue;
    }

    public BulkCipherAlgorithm getBulkCipherAlgorithm() {
        return bulkCipherAlgorithm;
    }

    public MacAlgorithm getMacAlgorithm() {
        return macAlgorithm;
    }

    public int getKeySize() {
        return keySize;
    }

    public int getHashSize() {
        return hashSize;
    }

    /**
     * No cipher and no MAC, with every size 0; neither lookup method returns this suite, so it is
     * reached only through this field.
     */
    public static CipherSuite TLS_PSK_WITH_NULL_NULL=new CipherSuite(
            0,"TLS_PSK_WITH_NULL_NULL",
            Bytes.bytes("FF FF"),
            BulkCipherAlgorithm.NULL,
            MacAlgorithm.NULL,
            0,
            0,
            0);

    public static CipherSuite TLS_PSK_WITH_3DES_EDE_CBC_SHA=new CipherSuite(
            2,
            "TLS_PSK_WITH_3DES_EDE_CBC_SHA",
            Bytes.bytes("00 8B"),
            BulkCipherAlgorithm.TRIPLE_DES,
            MacAlgorithm.SHA1,
            24,
            20,
            8);

    public static CipherSuite TLS_PSK_WITH_AES_128_CBC_SHA=new CipherSuite(
            3,
            "TLS_PSK_WITH_AES_128_CBC_SHA",
            Bytes.bytes("00 8C"),
            BulkCipherAlgorithm.AES,
            MacAlgorithm.SHA1,
            16,
            20,
            16);


    /**
     * Key and IV sizes are 0 because the bulk cipher is NULL; only the 20-byte SHA-1 digest size
     * is set.
     */
    public static CipherSuite TLS_PSK_WITH_NULL_SHA=new CipherSuite(
            0,"TLS_PSK_WITH_NULL_SHA",
            Bytes.bytes("00 2C"),
            BulkCipherAlgorithm.NULL,
            MacAlgorithm.SHA1,
            0,
            20,
            0);

    public static CipherSuite TLS_PSK_WITH_AES_128_CBC_SHA256=new CipherSuite(
            4,
            "TLS_PSK_WITH_AES_128_CBC_SHA256",
            Bytes.bytes("00 AE"),
            BulkCipherAlgorithm.AES,
            MacAlgorithm.SHA256,
            16,
            32,
            16);


    public static CipherSuite TLS_PSK_WITH_NULL_SHA256=new CipherSuite(
            1,"TLS_PSK_WITH_NULL_SHA256",
            Bytes.bytes("00 B0"),
            BulkCipherAlgorithm.NULL,
            MacAlgorithm.SHA256,
            0,
            32,
            0);

    public int getPriority() {
        return priority;
    }

}
