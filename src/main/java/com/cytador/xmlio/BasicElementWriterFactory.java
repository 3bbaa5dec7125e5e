package com.cytador.xmlio;

import java.util.ArrayList;
import java.util.List;

/**
 * A basic implementation of <CODE>ElementWriterFactory</CODE> that supports
 * an indexed collection of <CODE>XmlElementWriter</CODE>'s. Writers are searched
 * favoring the first matching writer in the index.
 * 
 */
public class BasicElementWriterFactory implements ElementWriterFactory {

    private List<XmlElementWriter> writers;

    /**
     * Create an empty (default) instance of this element writer factory.
     */
    public BasicElementWriterFactory() {
        writers = new ArrayList<XmlElementWriter>();
    }

    /**
     * Adds the writer to the collection of managed writers.
     * 
     * @param xmlElementWriter the new writer to use when finding an element writer.
     */
    public void add(XmlElementWriter xmlElementWriter) {
        writers.add(xmlElementWriter);
    }

    /** {@inheritDoc} */
    public XmlElementWriter getElementWriter(Object scope, Object object, String context) {
        // Only the object is tested; scope and context are not consulted, so the first added
        // writer whose canWrite accepts the object is used.
        for (XmlElementWriter writer : writers) {
            if (writer.canWrite(object)) {
                return writer;
            }
        }
        // Null when no writer accepts the object, including when none were added.
        return null;
    }

}
