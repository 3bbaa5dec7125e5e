package com.cytador.xmlio;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds XOM documents with a namespace aware, non-validating SAX parser from the JAXP
 * SAXParserFactory.
 */
public class XOMDocumentBuilder {

    /**
     * Parse a document.
     * 
     * @param reader the source of the XML text; it is not closed.
     * @return the parsed document.
     * @throws ParsingException if the text is not well-formed XML.
     * @throws SAXException if the SAX parser cannot be created.
     * @throws ParserConfigurationException if the SAX parser cannot be configured.
     * @throws IOException if the reader cannot be read.
     */
    public Document buildDocument(Reader reader)
        throws ParsingException, SAXException, ParserConfigurationException, IOException {
        // A new factory and parser are made per call, so no parser state carries over between
        // documents.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // XOM expects namespace-aware SAX events to give elements their namespace URIs and local
        // names.
        factory.setNamespaceAware(true);
        // No DTD validation; only well-formedness is checked.
        factory.setValidating(false);
        XMLReader xmlReader = factory.newSAXParser().getXMLReader();
        return new Builder(xmlReader).build(reader);
    }
}
