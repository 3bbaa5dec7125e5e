package com.cytador.xmlio;

/**
 * An interface for finding an XMLWriter. 
 * 
 */
public interface ElementWriterFactory {

    /**
     * Given the object about be written, find the appropriate XmlElementWriter 
     * to use.
     * 
     * @param scope the context for which the write is required.
     * @param object the object being processed.
     * @param context extra identification.
     * @return an XmlElementWriter that is able to write the given object.
     */
    public XmlElementWriter getElementWriter(Object scope, Object object, String context);

}
