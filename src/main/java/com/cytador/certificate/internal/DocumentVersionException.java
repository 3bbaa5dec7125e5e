/*
 * Checked exception raised when a certificate document's version differs from the supported one;
 * it keeps both version strings so callers can report them.
 */
package com.cytador.certificate.internal;

public class DocumentVersionException extends Exception {

    private final String supportedVersion;
    private final String documentVersion;

    /**
     * Builds a default message that names both versions, so callers only need to pass the two
     * version strings.
     */
    public DocumentVersionException(String supportedVersion, String documentVersion) {
        this("The version indicated by the certificate does not the match the version that can be opened by this tool.\nThis tool supports " + supportedVersion + " but the document indicates " + documentVersion, supportedVersion, documentVersion);
    }

    public DocumentVersionException(String message, String supportedVersion, String documentVersion) {
        super(message);
        this.supportedVersion = supportedVersion;
        this.documentVersion = documentVersion;
    }

    public String getSupportedVersion() {
        return supportedVersion;
    }

    public String getDocumentVersion() {
        return documentVersion;
    }
}
