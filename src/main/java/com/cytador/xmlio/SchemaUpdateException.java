/*
 * Checked exception thrown by SchemaChecker when a document's schemaVersion is lower than the
 * current version and older versions are refused; it keeps both numbers for callers.
 */
package com.cytador.xmlio;

public class SchemaUpdateException extends Exception {

    private final int currentVersion;

    private final int actualVersion;

    public SchemaUpdateException(int currentVersion, int actualVersion) {
        // For example, current 3 and actual 2 gives "Profile schema version 2 is older than
        // current version 3".
        super("Profile schema version "+actualVersion+" is older than current version "+currentVersion);
        this.currentVersion = currentVersion;
        this.actualVersion = actualVersion;
    }

    /**
     * @return Returns the currentVersion.
     */
    public int getCurrentVersion() {
        return currentVersion;
    }

    /**
     * @return Returns the actualVersion.
     */
    public int getActualVersion() {
        return actualVersion;
    }
}
