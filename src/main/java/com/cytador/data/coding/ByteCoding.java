package com.cytador.data.coding;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.TemplateException;

/**
 * Implement or implementers of this interface provide translations of bytes from a ByteProvider to a string
 * representation.
 *
 */
public interface ByteCoding {
    /**
     * Returns the textual representation of the next byte or bytes in <code>byteProvider</code>.
     *
     * @param byteProvider the bytes to translate into a string.
     * @return the translated string.
     * @throws TemplateException if the translation fails for whatever reason.
     */
    String translate(ByteProvider byteProvider) throws TemplateException;
}
