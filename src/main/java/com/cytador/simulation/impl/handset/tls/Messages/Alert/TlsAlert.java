/*
 * Converts a TLS alert between its level and description pair and its two-byte wire form. getBytes
 * and parse both use the same order: level byte first, then description byte.
 */
package com.cytador.simulation.impl.handset.tls.Messages.Alert;

import com.cytador.utilities.Preconditions;

public class TlsAlert
{
    private final AlertDescription alertDescription;
    private final AlertLevel alertLevel;

    public TlsAlert(AlertLevel alertLevel, AlertDescription alertDescription)
    {
        this.alertLevel = alertLevel;
        this.alertDescription = alertDescription;
    }

    public byte[] getBytes()
    {
        return new byte[]{
                (byte) alertLevel.getCode(),
                (byte) alertDescription.getCode()
        };
    }

    public static TlsAlert parse(byte[] alertBytes)
    {
        Preconditions.checkForNull("alertBytes", alertBytes);
        Preconditions.checkByteArrayLength("alertBytes", alertBytes, 2);
        // The description byte is widened to a signed int before the lookup. An unknown code, or
        // any byte above 127 (which becomes negative), therefore gives a null description instead
        // of an exception.
        return new TlsAlert(AlertLevel.getAlertLevel(alertBytes[0]),
                            AlertDescription.getAlertDescription(alertBytes[1]));
    }

    public AlertDescription getAlertDescription()
    {
        return alertDescription;
    }

    public AlertLevel getAlertLevel()
    {
        return alertLevel;
    }
}
