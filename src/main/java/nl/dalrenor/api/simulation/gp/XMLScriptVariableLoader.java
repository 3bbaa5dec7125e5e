/*
 * Parses an XML file once into a root element, then reads plain strings or hex-encoded bytes from
 * the root's children by tag name. The constructors do the parsing. The read methods take the
 * first child with the given tag, and throw IllegalArgumentException when there is none.
 */
package nl.dalrenor.api.simulation.gp;

import com.cytador.simulation.CommsException;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLScriptVariableLoader {

  /**
   * Set only when the file is readable and parses. Otherwise it stays null.
   */
  private Element rootElement;
  
  public XMLScriptVariableLoader(String xmlFilePathLocation) {
    this(new File(xmlFilePathLocation));
  }
  
  public XMLScriptVariableLoader(File xmlFile) {
    Preconditions.checkForNull("file", xmlFile);
    if (xmlFile.canRead()) {
      try {
        // External entities and DTDs are not resolved
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The Builder parses through the configured reader, so the disabled entity and DTD
        // features apply to this parse.
        Builder builder = new Builder(reader);
        Document doc = builder.build(xmlFile);
        rootElement = doc.getRootElement();
      } catch (ParsingException e) {
        // Parser, configuration, SAX and I/O failures are all rethrown as the unchecked
        // CommsException, with the cause kept.
        throw new CommsException("Error parsing file", e);
      } catch (ParserConfigurationException e) {
        throw new CommsException("Error parsing file", e);
      } catch (SAXException e) {
        throw new CommsException("Error parsing file", e);
      } catch (IOException e) {
        throw new CommsException("Error reading file", e);
      }
    }
  }
  
  public byte[] readHexStringElement(String tag) {
    Element element = getUniqueElementValue(rootElement, tag);
    // getValue gives the element's full text content, descendants included, which is then checked
    // and converted.
    return parseHexString(element.getValue(), tag);
  }
  
  public String readStringElement(String tag) {
    Element element = getUniqueElementValue(rootElement, tag);
    return element.getValue();
  }
  
  private static byte[] parseHexString(final String hexString, final String name) {
		// Whitespace is allowed among the hex digits, so "0A 1b" passes. An empty value fails
		// here, because the pattern needs at least one character.
		Preconditions.check(hexString.matches("[0-9a-fA-F\\s]+"), "Non hexadecimal characters found in " + name);
		Preconditions.check(hexString.length() > 0, "No bytes found for " + name);
		return Bytes.bytes(hexString);
	}
  
  private static Element getUniqueElementValue(final Element parent, final String tag) {
		// Only direct children of the given element with this local name and no namespace are
		// found, not deeper descendants.
		Elements elements = parent.getChildElements(tag);
		if (elements.size() == 0) {
			throw new IllegalArgumentException(tag + " not present in XML file.");
		}
		// When several children share the tag, the first in document order wins and the rest are
		// ignored.
		return elements.get(0);
  }
	
}
