package com.cytador.xmlio;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Checks on the state of an XML stream reader, made before reading from it.
 */
public final class XmlPreconditions {

    private XmlPreconditions() {
    }

    /**
     * Checks that the reader is positioned at an event of the expected type.
     * 
     * @param reader the XML stream reader.
     * @param expectedEventType the expected event type, one of the XMLStreamConstants.
     * @throws XMLStreamException if the current event is of another type.
     */
    public static void checkEventType(XMLStreamReader reader, int expectedEventType)
        throws XMLStreamException {
        int eventType = reader.getEventType();
        if (eventType != expectedEventType) {
            // The message gives the numeric XMLStreamConstants values, for example 1 for
            // START_ELEMENT and 2 for END_ELEMENT.
            throw new XMLStreamException("Expected event type " + expectedEventType
                + " but found " + eventType, reader.getLocation());
        }
    }
}
