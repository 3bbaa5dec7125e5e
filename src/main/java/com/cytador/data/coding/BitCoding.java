package com.cytador.data.coding;

import com.cytador.data.internal.BitProvider;
import com.cytador.utilities.TemplateException;

/**
 * Use this interface to provide your own translations from bits to a string representation.
 *
 */
public interface BitCoding {
    /**
     * Returns the textual representation of the consumed bits of <code>bitProvider</code>.
     *
     * @param bitProvider the bits to translate into a string.
     * @return the translated string.
     * @throws TemplateException if the translation fails for whatever reason.
     */
    String translate(BitProvider bitProvider) throws TemplateException;
}
