package com.cytador.data.coding;

import com.cytador.utilities.Preconditions;

/**
 * Error that describes which bytes caused the error in coding.
 *
 */
public class ByteValueCodingError extends LocalisedError {

    private final byte[] value;

    /**
     * Constructs the error based upon the value of the bytes.
     *
     * @param value defining the bytes that caused the error.
     */
    public ByteValueCodingError(final byte[] value) {
        // The description is null and the type defaults to UNSPECIFIED_ERROR.
        this(LocalisedErrorType.UNSPECIFIED_ERROR, null, value);
    }

    /**
     * Constructs a error of the specified type, based upon the value of the bytes.
     *
     * @param errorType the error type
     * @param value     defining the bytes that caused the error.
     */
    public ByteValueCodingError(final LocalisedErrorType errorType, final byte[] value) {
        this(errorType, null, value);
    }

    /**
     * Constructs a error of the specified type and with a descriptive message, based upon the value of the bytes.
     *
     * @param errorType   the error type
     * @param description a descriptive message.
     * @param value       defining the bytes that caused the error.
     */
    public ByteValueCodingError(final LocalisedErrorType errorType, final String description, final byte[] value) {
        super(errorType, description);

        // A null value is rejected here, so getValue never returns null for a constructed
        // instance.
        Preconditions.checkForNull("value", value);

        this.value = value;
    }

    /**
     * Constructs an error of unspecified type with a descriptive message, based upon the value of the bytes.
     *
     * @param description a descriptive message.
     * @param value       defining the bytes that caused the error.
     */
    public ByteValueCodingError(final String description, final byte[] value) {

        this(LocalisedErrorType.UNSPECIFIED_ERROR, description, value);
    }

    /**
     * Gets the bytes that caused the error
     *
     * @return byte array which caused the error.
     */
    public byte[] getValue() {
        // Returns the stored array itself, not a copy.
        return this.value;
    }

}
