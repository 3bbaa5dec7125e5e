package com.cytador.xmlio;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * An interface representing a Java object that can read from an XML Stream, selecting elements
 * by their plain tag names.
 * 
 * @see QualifiedNameXmlElementReader the same role for qualified names.
 */
public interface XmlElementReader<T> {

    /**
     * Read an element from the XML and return whatever object it constructs.
     * 
     * <p> The method assumes that the stream is currently positioned at the
     * end of the XML parent tag just previous to the new tag to be consumed.
     * </p>
     * 
     * @param reader the XML stream to read the XML element information from.
     * @param factory a factory used by this reader to act on any child XML
     *  elements it encounters.
     * @return an object read from the XML stream or null if the element was not
     *  fully consumed. 
     */
    public T readElement(XMLStreamReader reader, ElementReaderFactory factory)
        throws XMLStreamException;

    /**
     * An XmlElementReader must provide testing facilities to indicate
     * if it can process the given tag set.
     * 
     * @param parentTagName the name of the parent tag on the node being processed.
     * @param nextTagName the name of the tag on the next node about to be processed.
     * @return <code>true</code> if this reader is able to process a node with the given
     *  parent and child tag name, else <code>false</code>.
     */
    public boolean canRead(String parentTagName, String nextTagName);

}
