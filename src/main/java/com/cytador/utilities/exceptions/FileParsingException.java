package com.cytador.utilities.exceptions;

/**
 * Thrown by code which wants to handle exceptions parsing or interpreting the contents of the files passed
 * into the method.  Any exception thrown during the processing of a
 * file can be wrapped into a FileParsingException object.
 *
 */
public class FileParsingException extends Exception {

    /**
     * This is extra context kept alongside the message; it may be null.
     */
    private final String fileDescription;

    /**
     * Creates a FileParsingException wrapping the passed throwable.
     *
     * @param fileDescription  A description of the file check details being done or something similar.
     * @param message  The exception message.
     * @param cause    The cause of the file parsing error.
     */
    public FileParsingException(String fileDescription, String message, Throwable cause) {
        super(message, cause);

        this.fileDescription = fileDescription;
    }

    /**
     * Creates a FileParsingException without a cause.
     *
     * @param fileDescription  A description of the file check details being done or something similar.
     * @param message  The exception message.
     */
    public FileParsingException(String fileDescription, String message) {
        // Passing a null cause leaves getCause returning null.
        this(fileDescription, message, null);
    }

    /**
     * Gets a description of the file check details being done or something similar.
     *
     * @return Returns a description of the file check details being done or something similar.
     */
    public String getFileDescription() {
        return fileDescription;
    }
}
