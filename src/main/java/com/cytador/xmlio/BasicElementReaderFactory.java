package com.cytador.xmlio;

import java.util.ArrayList;
import java.util.List;

/**
 * A basic implementation of <CODE>ElementReaderFactory</CODE> that supports
 * and indexed collection of <CODE>XmlElementReader</CODE>'s. Readers are searched
 * favoring the first matching reader in the index.
 * 
 */
public final class BasicElementReaderFactory implements ElementReaderFactory {

    private final List<XmlElementReader> readers = new ArrayList<XmlElementReader>();

    /**
     * Adds the reader to the collection of managed readers.
     * 
     * @param xmlElementReader the new reader to use when finding an element reader.
     */
    public void add(XmlElementReader xmlElementReader) {
        readers.add(xmlElementReader);
    }

    /** {@inheritDoc} */
    public XmlElementReader getElementReader(String parentTag, String nextTag) {
        // Readers are tried in the order they were added, so when several accept the same tag pair
        // the earliest added one wins.
        for (XmlElementReader nextReader : readers) {
            if (nextReader.canRead(parentTag, nextTag)) {
                return nextReader;
            }
        }
        // Null when no reader accepts the pair, including when none were added; callers must
        // handle it.
        return null;
    }

}
