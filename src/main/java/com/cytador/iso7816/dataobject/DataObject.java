package com.cytador.iso7816.dataobject;

import com.cytador.data.ByteData;

/**
 * Represents a BER-TLV structured item. Some are primitive, some are constructed, but in
 * all cases and can be expressed in byte array form.
 */
public interface DataObject extends ByteData {
    /**
     * Tag bytes as one big-endian int, for example 0x9F02.
     */
    int getTag();
    int getEncodedLength();
    byte[] getValue();
}
