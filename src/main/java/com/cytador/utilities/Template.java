package com.cytador.utilities;

import com.cytador.util.ByteProvider;

import java.util.List;

/**
 * Parses bytes into the objects they encode.
 *
 * @param <T> The type of object parsed.
 */
public interface Template<T>
{
    /**
     * Parses all the objects in the available bytes.
     *
     * @param byteProvider The source of the bytes; parsed bytes are consumed from it.
     * @return The objects parsed, in order; may be empty.
     * @throws TemplateException If the bytes do not hold valid objects.
     */
    List<T> parseBytes(ByteProvider byteProvider) throws TemplateException;
}
