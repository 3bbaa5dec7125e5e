package com.cytador.xmlio;

import com.cytador.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Utility class for writing and reading lines of text using a <CODE>line</CODE> element
 * nested within a parent tag.
 * <p>Produces and consumes XML like this:
 * <p><pre>
 * &lt;comment>
 *      &lt;line>The brown dog,&lt;/line>
 *      &lt;line>jumped over the lazy fox.&lt;/line>
 * &lt;/comment>
 * </pre>
 *
 */
public class LineElementSupport {

    public static final String LINE_TAG = "line";

    /**
     * Writes an array of strings as a series of line elements.
     * 
     * @param xmlStreamWriter the current XML stream writer, positioned at the stage
     *  where lines should be written.
     * @param datalines an array of lines to be written to the store.
     */
    public static final void writeLines(XMLStreamWriter xmlStreamWriter, String[] datalines)
        throws XMLStreamException {
        // Each string becomes one line element. An empty array writes nothing, and readLines then
        // returns an empty array.
        for (int i = 0; i < datalines.length; i++) {
            xmlStreamWriter.writeStartElement(LINE_TAG);
            xmlStreamWriter.writeCharacters(datalines[i]);
            xmlStreamWriter.writeEndElement();
        }
    }

    /**
     * Reads line elements from an XML stream and returns them as an array of Strings.
     * 
     * @param xmlStreamReader the current XML stream reader, positioned at the stage
     *  where lines should be read from.
     * @return an array of lines read from the stream.
     */
    public static final String[] readLines(XMLStreamReader xmlStreamReader)
        throws XMLStreamException {
        // The reader must be on the parent's start tag. Its name is kept so the closing tag can be
        // matched.
        XmlPreconditions.checkEventType(xmlStreamReader, XMLStreamConstants.START_ELEMENT);
        String currentTagName = xmlStreamReader.getLocalName();
        List<String> lineTextCollection = new ArrayList<String>(1);
        while (xmlStreamReader.hasNext()) {
            int event = xmlStreamReader.next();
            switch (event) {
                case XMLStreamConstants.START_ELEMENT:
                    // Any child element other than line is rejected.
                    XmlAssertions.checkForStartTag(xmlStreamReader, LINE_TAG);
                    if (lineTextCollection == null) {
                        lineTextCollection = new ArrayList<String>();
                    }
                    // getElementText reads up to the line's end tag and fails if the line holds
                    // child elements. It leaves the reader on that end tag, so the next event
                    // comes after it.
                    lineTextCollection.add(xmlStreamReader.getElementText());
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    // The first end tag reached at this level must belong to the parent. The
                    // reader is left on the parent's end tag.
                    XmlAssertions.checkForEndTag(xmlStreamReader, currentTagName);
                    return lineTextCollection.toArray(StringUtils.EMPTY_STRING_ARRAY);
                case XMLStreamConstants.CHARACTERS:
                    // Whitespace between line elements, such as the indentation written by
                    // FormattedXmlStreamWriter, is ignored; any other text is an error. Other
                    // events, such as comments, are skipped silently.
                    if (xmlStreamReader.getText().trim().length() > 0) {
                        throw new XMLStreamException(
                        "Unexpected characted data", xmlStreamReader.getLocation());
                    }
                    break;
            }
        }
        // The input ended before the parent element was closed.
        throw new XMLStreamException("End of document reached");
    }

}
