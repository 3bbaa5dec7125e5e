package com.cytador.data.coding;

import com.cytador.data.internal.BitField;
import com.cytador.utilities.Preconditions;

/**
 * Error that describes which bits caused the error in coding.
 *
 */
public class BitValueCodingError extends LocalisedError {

    private final BitField value;

    /**
     * Constructs the error based upon the value of the bits.
     *
     * @param value defining the bits that caused the error.
     */
    public BitValueCodingError(final BitField value) {
        // The description is null and the type defaults to UNSPECIFIED_ERROR.
        this(LocalisedErrorType.UNSPECIFIED_ERROR, null, value);
    }

    /**
     * Constructs a error of the specified type, based upon the value of the bits.
     *
     * @param errorType the error type
     * @param value     defining the bits that caused the error.
     */
    public BitValueCodingError(final LocalisedErrorType errorType, final BitField value) {
        this(errorType, null, value);
    }

    /**
     * Constructs a error of the specified type and with a descriptive message, based upon the value of the bits.
     *
     * @param errorType   the error type
     * @param description a descriptive message.
     * @param value       defining the bits that caused the error.
     */
    public BitValueCodingError(final LocalisedErrorType errorType, final String description, final BitField value) {
        super(errorType, description);

        // A null value is rejected here, so getValue never returns null for a constructed
        // instance.
        Preconditions.checkForNull("value", value);

        this.value = value;
    }

    /**
     * Constructs an error of unspecified type with a descriptive message, based upon the value of the bits.
     *
     * @param description a descriptive message.
     * @param value       defining the bits that caused the error.
     */
    public BitValueCodingError(final String description, final BitField value) {

        this(LocalisedErrorType.UNSPECIFIED_ERROR, description, value);
    }

    /**
     * Gets the bits that caused the error
     *
     * @return BitField which caused the error.
     */
    public BitField getValue() {
        return this.value;
    }

}
