package com.cytador.iso7816.dataobject;

import com.cytador.utilities.ByteUtils;

/**
 * Utility methods that are intended to be internal and not used by library users.
 */
public class InternalTLVUtils {

    /**
     * Determines if the supplied tag corresponds to a constructed data object.
     */
    public static boolean isConstructedTLV(int tag) {
        
        // Takes the first byte of the array that ByteUtils.intToBytes returns, so the result
        // depends on how many leading bytes it produces for the given value.
        byte[] tagBytes = ByteUtils.intToBytes(tag);
        int firstByte = tagBytes[0];

        // bit 0x20 of the first tag byte marks a constructed data object
        return ByteUtils.isBitSet(firstByte, 32);
    }
}
