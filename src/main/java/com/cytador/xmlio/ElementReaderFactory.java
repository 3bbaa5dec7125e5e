package com.cytador.xmlio;

/**
 * An interface for finding an XMLReader given a pair of element tag names.
 * 
 * <p>In order to read elements of an XML file one needs to know the parent tag
 * name and the tag name of the next element. These two pieces of information are
 * used by the factory implementation to determine which piece of code would be
 * most appropriate to parse those elements. As such an important goal of this method
 * is decoupling knowledge of "how to parse an element" from "parsing the entire
 * xml structured document".
 * </p>
 *
 */
public interface ElementReaderFactory {

    /**
     * Given the tag information about the XML nodes to be parsed, find the
     * appropriate XmlElementReader to use.
     * 
     * @param parentTagName the name of the parent tag on the node being processed.
     * @param nextTagName the name of the tag on the next node about to be processed.
     * @return an XmlElementReader that is able to process a node with the given parent
     *  and child tag name.
     */
    XmlElementReader getElementReader(String parentTagName, String nextTagName);
}
