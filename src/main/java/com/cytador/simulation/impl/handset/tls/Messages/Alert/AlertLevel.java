package com.cytador.simulation.impl.handset.tls.Messages.Alert;

/**
 * TLS alert levels with their one-byte wire codes.
 */
public enum AlertLevel
{
    /**
     * A code is the first byte of an alert message. A fatal alert ends the connection.
     */
    WARNING(1),
    FATAL(2);

    private final int code;

    AlertLevel(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Returns null for a code that is not listed.
     */
    public static AlertLevel getAlertLevel(int code)
    {
        for (AlertLevel alertLevel : AlertLevel.values())
        {
            if (alertLevel.getCode() == code)
            {
                return alertLevel;
            }
        }
        // An unknown level gives null instead of failing, and the caller decides.
        return null;
    }
}
