package com.cytador.xmlio;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An interface representing a Java object that can write other objects to an XML Stream;
 * the writing counterpart of {@link XmlElementReader}.
 * 
 */
public interface XmlElementWriter<T> {

    /**
     * Write the object as an XML element.
     * 
     * @param writer the XML stream to write the element to.
     * @param object the object to write.
     * @param factory a factory used by this writer to find writers for any objects the
     *  object contains.
     */
    public void writeElement(XMLStreamWriter writer, T object, ElementWriterFactory factory)
        throws XMLStreamException;

    /**
     * An XmlElementWriter must provide testing facilities to indicate
     * if it can write the given object.
     * 
     * @param object the object about to be written.
     * @return <code>true</code> if this writer is able to write the object, else
     *  <code>false</code>.
     */
    public boolean canWrite(Object object);

}
