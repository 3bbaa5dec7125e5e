package com.cytador.xmlio;

import javax.xml.namespace.QName;

/**
 * An interface representing a QNamed XML element reader factory.
 * <p/>
 * The factory must provide an XmlElementReader that can consume XML objects when
 * given the current qnamespace and tag of the current element as well as the parent's
 * name.
 * 
 */
public interface QualifiedNameElementReaderFactory {

    /**
     * Find an XmlElementReader that can read the current element and contained tags underneath.
     * 
     * @param parentName the qualified name of the parent tag.
     * @param tagName the qualified name of the nested tag.
     * @return an XmlElement reader that can create an object from an XML stream beginning at the
     *  current position or null if a suitable reader could not be found.
     */
    public QualifiedNameXmlElementReader getElementReader(QName parentName, QName tagName);

}
