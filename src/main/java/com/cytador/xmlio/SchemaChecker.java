package com.cytador.xmlio;

import com.cytador.utilities.Preconditions;

import java.io.IOException;
import java.io.Reader;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * An instance of a schema checker takes a schema name and version number.
 * <p>It can be used to read just enough of an XMl document to determine
 * if it is for the correct schema and is at the correct update level.
 * <p>Throws appropriate exceptions if either of those conditions are
 * not true.
 *
 */
public class SchemaChecker {

    private final String schemaName;

    private int currentSchemaVersion;

    private XMLInputFactory inputFactory;

    /**
     * Create an instance of a schema checker.
     * <p>Requires a schema name and a current schema version.
     * A schema version must be specified as 0 or more.
     * 
     * @param schemaName the name of the new schema checker.
     * @param currentSchemaVersion the current schema version to be used.
     */
    public SchemaChecker(String schemaName, int currentSchemaVersion) {
        Preconditions.checkForNull("schemaName", schemaName);
        // Negative versions are rejected.
        Preconditions.checkLowerRange("maxSupportedSchemaVersion", currentSchemaVersion, 0);
        this.schemaName = schemaName;
        this.currentSchemaVersion = currentSchemaVersion;
        this.inputFactory = XMLInputFactory.newInstance();
        // No validation is done, because only the root element's attributes are needed.
        this.inputFactory.setProperty(XMLInputFactory.IS_VALIDATING, Boolean.FALSE);
        // only the root element is inspected, so DTDs and external entities are never needed
        this.inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        this.inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    }

    /**
     * Performs version and schema checking on the root element of the XML stream.
     * <p>Reads enough XML from the stream to determine if the parsing and conversion of the
     * document object should take place, if any errors occur in this step then an exception
     * is thrown. The exceptions reflect how to resolve the actual runtime problem. 
     * The reader is closed when this method returns.
     * 
     * @param reader the XML stream reader to read the document from.
     * @param dontAllowOlderSchemaVersions if true and the version of the document
     *  is lower than the version provided on construction throws SchemaUpdateException.
     * @throws IOException if the reader cannot be read.
     * @throws XMLStreamException if the reader cannot be parsed as XML.
     * @throws SchemaVersionMismatchException thrown if the profile schema version
     *  is newer than the supported schema version.
     * @throws SchemaNameMismatchException thrown when the schema name reference
     *  does not match exactly the name used in the SchemeChecker construction.
     * @throws SchemaUpdateException thrown when the schema references an older
     *  version of the schema and the <code>dontAllowOlderSchemaVersions</code> flag
     *  is true.
     */
    public void checkDocumentSchema(Reader reader, boolean dontAllowOlderSchemaVersions)
            throws IOException, XMLStreamException, SchemaVersionMismatchException,
            SchemaNameMismatchException, SchemaUpdateException {
        try {
            XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);
            // nextTag skips whitespace, comments and processing instructions up to the root start
            // tag.
            xmlReader.nextTag();
            // The root must carry xsi:noNamespaceSchemaLocation equal to the schema name exactly.
            // A missing attribute gives null and therefore a mismatch.
            String actualSchemaNameValue =
                    xmlReader.getAttributeValue(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "noNamespaceSchemaLocation");
            if (!schemaName.equals(actualSchemaNameValue)) {
                throw new SchemaNameMismatchException(schemaName, actualSchemaNameValue);
            }
            String versionValue = xmlReader.getAttributeValue(null, "schemaVersion");
            // A document without a schemaVersion attribute skips the version checks entirely and
            // is accepted.
            if (versionValue != null) {
                // A non-numeric value throws NumberFormatException, which is unchecked and is not
                // among the declared exceptions.
                int documentSchemaVersion = Integer.parseInt(versionValue);
                // Example with current version 3: a version 2 document throws
                // SchemaUpdateException only when the flag is set and is otherwise accepted;
                // version 4 always throws SchemaVersionMismatchException; version 3 passes.
                if (dontAllowOlderSchemaVersions && documentSchemaVersion < currentSchemaVersion) {
                    throw new SchemaUpdateException(currentSchemaVersion, documentSchemaVersion);
                }
                else if (documentSchemaVersion > currentSchemaVersion) {
                    throw new SchemaVersionMismatchException(currentSchemaVersion, documentSchemaVersion);
                }
            }
        }
        finally {
            // The caller's reader is closed on every path, including success, so it cannot be
            // reused afterwards.
            reader.close();
        }
    }
}
