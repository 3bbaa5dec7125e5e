/*
 * Checked exception thrown by SchemaChecker when a document's schemaVersion is higher than the
 * version it supports; it keeps the supported maximum and the version that was found.
 */
package com.cytador.xmlio;

public class SchemaVersionMismatchException extends Exception {

    private final int maxSupportVersion;

    private final int actualVersion;

    public SchemaVersionMismatchException(int maxSupportVersion, int actualVersion) {
        // For example, maximum 3 and actual 5 gives "Profile schema version 5 is newer than
        // maximum supported version 3".
        super("Profile schema version "+actualVersion+" is newer than maximum supported version "+maxSupportVersion);
        this.maxSupportVersion = maxSupportVersion;
        this.actualVersion = actualVersion;
    }

    /**
     * @return Returns the maxSupportVersion.
     */
    public int getMaxSupportVersion() {
        return maxSupportVersion;
    }

    /**
     * @return Returns the actualVersion.
     */
    public int getActualVersion() {
        return actualVersion;
    }
}
