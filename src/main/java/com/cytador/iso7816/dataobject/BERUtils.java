package com.cytador.iso7816.dataobject;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;

/**
 * Provides functionality related to data encoded in Basic Encoding Rules (BER)
 * 
 */
public class BERUtils {

    private BERUtils() {
        // Prevent construction
    }

    public static byte[] getBERLengthFromData(byte[] data) {
        // Up to 127 the length is one byte.
        if (data.length <= 127) {
            return ByteUtils.intToBytes(data.length);
        } else if (data.length > 127 && data.length < 256) {
            // 128 to 255 use 0x81 then one byte: 200 gives 81 C8.
            byte[] twoBytes = Bytes.concatenate(new byte[]{(byte) (0x81)},
                    ByteUtils.intToBytes(data.length));
            return twoBytes;
        } else {
            // Length is >= 256 and requires a multi-byte length encoding
            byte[] length = ByteUtils.intToBytes(data.length);
            // Prefix is 0x8N with N the count of length bytes that follow.
            String firstByte = "8" + length.length;
            return Bytes.concatenate(Bytes.bytes(firstByte), length);
        }
    }
}
