package com.cytador.xmlio;

public class SchemaNameMismatchException extends Exception {

    private final String expectedSchemaName;

    private final String actualSchemaName;

    public SchemaNameMismatchException(String expectedSchemaName, String actualSchemaName) {
        super("Document schema name "+actualSchemaName+" does not match expected schema name "+expectedSchemaName);
        this.expectedSchemaName = expectedSchemaName;
        this.actualSchemaName = actualSchemaName;
    }

    /**
     * @return Returns the expectedSchemaName.
     */
    public String getExpectedSchemaName() {
        return expectedSchemaName;
    }

    /**
     * @return Returns the actualSchemaName, which is null when the document names no schema.
     */
    public String getActualSchemaName() {
        return actualSchemaName;
    }
}
