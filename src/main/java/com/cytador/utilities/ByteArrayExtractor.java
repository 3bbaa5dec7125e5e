/*
 * Declares one method that derives a byte array from an object of type T.
 */
package com.cytador.utilities;

public interface ByteArrayExtractor<T>
{
    public byte[] extractBytes(T object);
}
