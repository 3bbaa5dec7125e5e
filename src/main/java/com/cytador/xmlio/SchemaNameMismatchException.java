/*
 * Checked exception for a document whose schema name differs from the expected one.
 */
package com.cytador.xmlio;

public class SchemaNameMismatchException extends Exception {

    public SchemaNameMismatchException(String expectedSchemaName, String actualSchemaName) {
        // The message puts the actual name first, the reverse of the parameter order.
        super("Document schema name "+actualSchemaName+" does not match expected schema name "+expectedSchemaName);
    }
}
