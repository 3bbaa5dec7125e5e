/*
 * Wraps another XMLStreamWriter and adds line breaks and four-space indents around element tags;
 * every call that is not about starting or ending an element is passed straight to the wrapped
 * writer. The field level counts open elements and sets the indent width. The list nestingInfo is
 * a stack with one flag per open element, set once a child element starts inside it.
 * writeEndElement reads that flag to choose between closing on its own indented line or inline
 * after text. Start and end calls must pair up through this wrapper, because both update the
 * shared level and stack; the subclass that indents text also reads level, xmlStreamWriter and
 * both string constants.
 */
package com.cytador.xmlio;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An <CODE>XMLStreamWriter</CODE> decorator that indents nested elements.
 * 
 * <p>Uses heuristics to know if an indent is in order by keeping a small array
 * of Booleans that correspond to the level of nesting being inspected.</p>
 * 
 */
public class FormattedXmlStreamWriter implements XMLStreamWriter {

    /**
     * The factory to use to create XMLStreamWriter instances.
     */
    private static final XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

    /**
     * One indent unit, written once per nesting level by newLineAndIndent.
     */
    protected static final String INDENT = "    ";

    protected static final String NEW_LINE = "\n";

    /**
     * Number of elements opened through this wrapper and not yet closed; it rises in
     * elementStarted and falls in writeEndElement.
     */
    protected int level = 0;

    protected XMLStreamWriter xmlStreamWriter;

    /**
     * Holds Boolean values, one per open element, innermost last; TRUE means a child element was
     * written, so the closing tag needs its own line.
     */
    private List nestingInfo = new ArrayList();

    /**
     * Nothing is written here; level and the stack both start empty, whatever the wrapped writer
     * has already emitted.
     */
    public FormattedXmlStreamWriter(XMLStreamWriter xmlStreamWriter) {
        this.xmlStreamWriter = xmlStreamWriter;
    }

    /**
     * The writer comes from the shared factory and encodes as UTF-8; no XML declaration is written
     * until writeStartDocument is called.
     */
    public FormattedXmlStreamWriter(OutputStream out) throws XMLStreamException {
        this.xmlStreamWriter = outputFactory.createXMLStreamWriter(out, "UTF-8");
    }

    public void writeStartElement(String localName) throws XMLStreamException {
        // The indent is written before level is raised, so a start tag is indented once for each
        // enclosing element: the root gets none, its children one unit.
        newLineAndIndent();
        xmlStreamWriter.writeStartElement(localName);

        // Runs after the delegate call so the new element's stack entry exists only once its tag
        // has been written.
        elementStarted();
    }

    public void writeStartElement(String nsUri, String localName) throws XMLStreamException {
        newLineAndIndent();
        xmlStreamWriter.writeStartElement(nsUri, localName);
        elementStarted();
    }

    public void writeStartElement(String prefix, String localName, String nsUri) throws XMLStreamException {
        newLineAndIndent();
        xmlStreamWriter.writeStartElement(prefix, localName, nsUri);
        elementStarted();
    }

    public void writeEmptyElement(String nsUri, String localName) throws XMLStreamException {
        newLineAndIndent();
        xmlStreamWriter.writeEmptyElement(nsUri, localName);
    }

    public void writeEmptyElement(String prefix, String localName, String namespaceName) throws XMLStreamException {
        newLineAndIndent();
        xmlStreamWriter.writeEmptyElement(prefix, localName, namespaceName);
    }

    public void writeEmptyElement(String localName) throws XMLStreamException {
        newLineAndIndent();
        // Only this overload flags the enclosing element as having a child; the two namespaced
        // overloads above leave its flag unchanged.
        if (nestingInfo.size() > 0) {
            nestingInfo.set(nestingInfo.size() - 1, Boolean.TRUE);
        }
        xmlStreamWriter.writeEmptyElement(localName);
    }

    public void writeEndElement() throws XMLStreamException {
        // Lowered first so the closing tag lines up with its start tag. Example: a, then b, then
        // text x, then two ends gives a newline and a, then a newline, four spaces and b, the text
        // x and the close of b on the same line (its flag is FALSE), then the close of a at column
        // zero (its flag is TRUE).
        level--;
        // With no open element the index is -1 and the get below throws IndexOutOfBoundsException.
        int index = nestingInfo.size() - 1;
        if (((Boolean) nestingInfo.get(index)).booleanValue()) {
            newLineAndIndent();
        }
        xmlStreamWriter.writeEndElement();

        // Popped only after the end tag is written, so the flag read above is the one for the
        // element being closed.
        nestingInfo.remove(index);
    }

    public void writeEndDocument() throws XMLStreamException {
        xmlStreamWriter.writeEndDocument();
    }

    public void close() throws XMLStreamException {
        xmlStreamWriter.close();
    }

    public void flush() throws XMLStreamException {
        xmlStreamWriter.flush();
    }

    public void writeAttribute(String localName, String value) throws XMLStreamException {
        xmlStreamWriter.writeAttribute(localName, value);
    }

    public void writeAttribute(String prefix, String namespaceURI, String localName, String value)
            throws XMLStreamException {
        xmlStreamWriter.writeAttribute(prefix, namespaceURI, localName, value);
    }

    public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
        xmlStreamWriter.writeAttribute(namespaceURI, localName, value);

    }

    public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
        xmlStreamWriter.writeNamespace(prefix, namespaceURI);
    }

    public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException {
        xmlStreamWriter.writeDefaultNamespace(namespaceURI);
    }

    public void writeComment(String data) throws XMLStreamException {
        xmlStreamWriter.writeComment(data);
    }

    public void writeProcessingInstruction(String target) throws XMLStreamException {
        xmlStreamWriter.writeProcessingInstruction(target);
    }

    public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
        xmlStreamWriter.writeProcessingInstruction(target, data);

    }

    public void writeCData(String data) throws XMLStreamException {
        xmlStreamWriter.writeCData(data);

    }

    public void writeDTD(String dtd) throws XMLStreamException {
        xmlStreamWriter.writeDTD(dtd);

    }

    public void writeEntityRef(String name) throws XMLStreamException {
        xmlStreamWriter.writeEntityRef(name);

    }

    public void writeStartDocument() throws XMLStreamException {
        xmlStreamWriter.writeStartDocument();
    }

    public void writeStartDocument(String version) throws XMLStreamException {
        xmlStreamWriter.writeStartDocument(version);

    }

    public void writeStartDocument(String encoding, String version) throws XMLStreamException {
        xmlStreamWriter.writeStartDocument(encoding, version);
    }

    /**
     * Text goes out without any line break or indent, which keeps a text-only element on one line.
     */
    public void writeCharacters(String text) throws XMLStreamException {
        xmlStreamWriter.writeCharacters(text);
    }

    public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
        xmlStreamWriter.writeCharacters(text, start, len);
    }

    public String getPrefix(String uri) throws XMLStreamException {
        return xmlStreamWriter.getPrefix(uri);
    }

    public void setPrefix(String prefix, String uri) throws XMLStreamException {
        xmlStreamWriter.setPrefix(prefix, uri);
    }

    public void setDefaultNamespace(String uri) throws XMLStreamException {
        xmlStreamWriter.setDefaultNamespace(uri);
    }

    public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
        xmlStreamWriter.setNamespaceContext(context);
    }

    public NamespaceContext getNamespaceContext() {
        return xmlStreamWriter.getNamespaceContext();
    }

    public Object getProperty(String name) throws IllegalArgumentException {
        return xmlStreamWriter.getProperty(name);
    }

    private void elementStarted() {
        // Marks the parent, if there is one, as having a child, then pushes a FALSE entry for the
        // new element.
        level++;
        if (nestingInfo.size() > 0) {
            nestingInfo.set(nestingInfo.size() - 1, Boolean.TRUE);
        }
        nestingInfo.add(Boolean.FALSE);

    }

    protected void newLineAndIndent() throws XMLStreamException {
        // A line break is written even before the first element, so the output begins with a
        // newline after any declaration.
        xmlStreamWriter.writeCharacters(NEW_LINE);

        for (int i = 0; i < level; i++) {
            xmlStreamWriter.writeCharacters(INDENT);
        }
    }
}
