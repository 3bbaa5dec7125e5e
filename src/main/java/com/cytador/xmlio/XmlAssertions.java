package com.cytador.xmlio;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Checks that an XML stream reader is positioned at the tag the XML format requires there.
 */
public final class XmlAssertions {

    private XmlAssertions() {
    }

    /**
     * @param reader the XML stream reader.
     * @param tagName the expected local name.
     * @throws XMLStreamException if the reader is not at a start tag with the given local name.
     */
    public static void checkForStartTag(XMLStreamReader reader, String tagName)
        throws XMLStreamException {
        checkForTag(reader, XMLStreamConstants.START_ELEMENT, "start", tagName);
    }

    /**
     * @param reader the XML stream reader.
     * @param tagName the expected local name.
     * @throws XMLStreamException if the reader is not at an end tag with the given local name.
     */
    public static void checkForEndTag(XMLStreamReader reader, String tagName)
        throws XMLStreamException {
        checkForTag(reader, XMLStreamConstants.END_ELEMENT, "end", tagName);
    }

    private static void checkForTag(XMLStreamReader reader, int eventType, String kind, String tagName)
        throws XMLStreamException {
        // The || stops before getLocalName when the event type differs, since getLocalName is only
        // defined for start and end elements. Only the local name is compared; any namespace is
        // accepted.
        if (reader.getEventType() != eventType || !tagName.equals(reader.getLocalName())) {
            // The location lets the message point at the place in the input.
            throw new XMLStreamException("Expected " + kind + " tag <" + tagName + ">",
                reader.getLocation());
        }
    }
}
