package com.cytador.data.internal;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.TemplateException;

/**
 * Reads the length field of a data object.
 *
 */
public interface EncodedLengthExtractor {

    /**
     * Consumes the length field from <code>byteProvider</code>.
     *
     * @param byteProvider positioned at the first byte of the length field.
     * @return the length and its encoding.
     * @throws TemplateException if no valid length field can be read.
     */
    EncodedLength getEncodedLength(ByteProvider byteProvider) throws TemplateException;
}
