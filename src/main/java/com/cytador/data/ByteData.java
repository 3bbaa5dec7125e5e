package com.cytador.data;

/**
 * Provides structured access to the bytes of an object. It abstracts away the reading of byte arrays.
 */
public interface ByteData {
    /**
     * Returns the bytes underlying this object.
     * 
     * @return the bytes underlying this object
     */
    byte[] toByteArray();
}
