package com.cytador.xmlio;

import nu.xom.Element;

/**
 * An XML element implementation that knows what line in the XML document it was
 * parsed from.
 * 
 */
public class LineAwareElement extends Element {

    /**
     * The constructor always replaces this -1 with the value it is given.
     */
    private int lineNumber = -1;

    public LineAwareElement(String localName, String uri, int lineNumber) {
        super(localName, uri);
        this.lineNumber = lineNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }
}
