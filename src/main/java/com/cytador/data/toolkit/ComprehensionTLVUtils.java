/*
 * Converts the length fields of comprehension TLVs: encodeLength builds one to four bytes from a
 * length, and extractLengthBytes reads such a field back from a ByteProvider.
 */
package com.cytador.data.toolkit;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;

import static com.cytador.utilities.ByteUtils.toByte;

public final class ComprehensionTLVUtils
{

    /**
     * Lengths up to 127 take one byte; larger ones get a 0x81, 0x82 or 0x83 prefix naming one, two
     * or three following bytes, so 200 becomes 81 C8.
     */
    public static byte[] encodeLength(int length) {
        if (length == 0 || length <= 127) {
            return new byte[] { toByte(length) };
        } else if (length <= 255) {
            return new byte[] { toByte(0x81), toByte(length) };
        } else if (length <= 65535) {
            return Bytes.concatenate(new byte[] { toByte(0x82) }, ByteUtils.splitTwoBytes(length));
        } else if (length <= 0xFF_FF_FF) {
            return Bytes.concatenate(new byte[] { toByte(0x83) }, ByteUtils.intToBytes(length, 3, true));
        } else {
            throw new IllegalArgumentException("Unsupported length value: " + length);
        }
    }
    
    public static int extractLengthBytes(ByteProvider provider) {
        if(provider.availableByteCount() == 0) {
            throw new DataFormatException("No bytes available", new byte[0]);
        }
        provider.mark();
        int firstByte = provider.consumeByteAsInt();
        if(firstByte <= 0x7F)
            return firstByte;
        // The low two bits of the first byte give the count of following bytes, so 0x82 reads two;
        // a count of zero or too few remaining bytes rewinds to the mark and throws.
        int followingByteCount = firstByte & 0b11;
        if(followingByteCount > 0 && followingByteCount <= 3 && provider.availableByteCount() >= followingByteCount) {
            byte[] lengthBytes = provider.consumeByte(followingByteCount);
            return ByteUtils.bytesToInt(lengthBytes);
        }
        provider.reset();
        throw new DataFormatException(provider.getRemainingBytes());
    }
    
    private ComprehensionTLVUtils() {
    
    }
}
