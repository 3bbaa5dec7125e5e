package com.cytador.iso7816.dataobject;

import com.cytador.util.ByteProvider;

/**
 * Implemented by classes that can extract the tag portion of a data object. 
 */
public interface TagExtractor {

    /**
     * Returns a tag extracted from the input data or <code>null</code>
     * if the current position is not supported.
     */
    public Tag extractTag(ByteProvider byteProvider);
}
