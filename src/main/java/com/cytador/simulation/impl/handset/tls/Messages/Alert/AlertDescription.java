package com.cytador.simulation.impl.handset.tls.Messages.Alert;

/**
 * TLS alert descriptions with their one-byte wire codes.
 */
public enum AlertDescription
{
    CLOSE_NOTIFY(0, "Close notify"),
    UNEXPECTED_MESSAGE(10, "Unexpected message"),

    BAD_RECORD_MAC(20, "Bad record MAC"), //BAD_RECORD_MAC occurs when the MAC cant be correctly validated
    DECRYPTION_FAILED_RESERVED(21, "Decryption failed RESERVED"),
    RECORD_OVERFLOW(22, "Record overflow"),
    DECOMPRESSION_FAILURE(30, "Decompression failure"),
    HANDSHAKE_FAILURE(40, "Handshake failure"),
    NO_CERTIFICATE_RESERVED(41, "No certificate RESERVED"),
    BAD_CERTIFICATE(42, "Bad certificate"),
    UNSUPPORTED_CERTIFICATE(43, "Unsupported certificate"),
    CERTIFICATE_REVOKED(44, "Certificate revoked"),
    CERTIFICATE_EXPIRED(45, "Certificate expired"),
    CERTIFICATE_UNKNOWN(46, "Certificate unknown"),
    ILLEGAL_PARAMETER(47, "Illegal parameter"),
    UNKNOWN_CA(48, "Unknown CA"),
    ACCESS_DENIED(49, "Access denied"),
    DECODE_ERROR(50, "Decode error"),// This ALERT-description is sent if decoding a message received in the handshake failed
    DECRYPT_ERROR(51, "Decrypt Error"), //This ALERT-description is sent if the client or server (depending on the point of view) deems a certificate signature invalid.
    EXPORT_RESTRICTION_RESERVED(60, "Export restriction RESERVED"),
    PROTOCOL_VERSION(70, "Protocol version"),
    INSUFFICIENT_SECURITY(71, "Insufficient security"),
    INTERNAL_ERROR(80, "Internal error"),
    USER_CANCELLED(90, "User cancelled"),
    NO_RENEGOTIATION(100, "No renegotiation");

    private final int code;
    private final String description;

    /**
     * Linear lookup by wire code. An unlisted code returns null, so callers must handle a missing
     * description.
     */
    public static AlertDescription getAlertDescription(int code)
    {
        for (AlertDescription alertDescription : AlertDescription.values())
        {
            if (alertDescription.getCode() == code)
            {
                return alertDescription;
            }
        }
        return null;
    }

    AlertDescription(int code, String description)
    {
        this.code = code;
        this.description = description;
    }

    public int getCode()
    {
        return code;
    }

    public String getDescription()
    {
        return description;
    }
}
