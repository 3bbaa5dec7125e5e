package com.cytador.xmlio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Serializer;

/**
 * Helper methods over XOM documents and elements.
 */
public final class XOMUtils {

    private static final int INDENT = 4;

    private XOMUtils() {
    }

    /**
     * @param element the element.
     * @return the element's attributes, local name to value, in document order.
     */
    public static Map<String, String> getAttributes(Element element) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        for (int i = 0; i < element.getAttributeCount(); i++) {
            Attribute attribute = element.getAttribute(i);
            // Keyed by local name only. Two attributes with the same local name in different
            // namespaces keep the last value, at the position of the first.
            attributes.put(attribute.getLocalName(), attribute.getValue());
        }
        return attributes;
    }

    /**
     * @param element the element.
     * @return the element's child elements (not deeper descendants), in document order.
     */
    public static List<Element> getChildElements(Element element) {
        Elements children = element.getChildElements();
        // Presized to the child count; the list is a copy that the caller may change.
        List<Element> result = new ArrayList<Element>(children.size());
        for (int i = 0; i < children.size(); i++) {
            result.add(children.get(i));
        }
        return result;
    }

    /**
     * Serializes the document as UTF-8 XML indented by four spaces a level, with "\n" line
     * ends.
     * 
     * @param document the document.
     * @return the XML text, starting with the XML declaration.
     */
    public static String toFormattedString(Document document) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Serializer serializer = new Serializer(out, "UTF-8");
            serializer.setIndent(INDENT);
            // A fixed "\n", so the text is the same on every platform, unlike the platform
            // separator.
            serializer.setLineSeparator("\n");
            serializer.write(document);
        }
        catch (IOException e) {
            // Writing to memory does not fail.
            throw new UncheckedIOException(e);
        }
        // Decoded with the charset the serializer wrote; the two must stay the same.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
