/*
 * Holds an ATR plus an optional PPS request and response for one card session. Validity, the
 * selected protocol and global parameters all come from the ATR, so the stored PPS values never
 * affect them.
 */
package aspects.simulation;

/**
 * Card Session
 *
 */
public class BasicCardSession implements CardSession
{
    private ATR atr;
    private PPS ppsRequest;
    private PPS ppsResponse;

    public BasicCardSession(ATR atr)
    {
        this(atr, null, null);
    }

    public BasicCardSession(ATR atr, PPS ppsRequest, PPS ppsResponse)
    {
        this.atr = atr;
        this.ppsRequest = ppsRequest;
        this.ppsResponse = ppsResponse;
    }

    public boolean isValid()
    {
        if (atr != null)
        {
            return atr.isValid();
        }
        return false;
    }

    public int getStatus()
    {
        // Always VALID whatever the ATR holds; isValid is the method that reflects the ATR.
        return (VALID);
    }

    public ATR getATR()
    {
        return atr;
    }

    public PPS getPpsRequest()
    {
        return ppsRequest;
    }

    public PPS getPpsResponse()
    {
        return ppsResponse;
    }

    /**
     * The protocol currently in use, as given by the ATR
     */
    public int getSelectedProtocol()
    {
        // Requires a non-null ATR, otherwise this throws NullPointerException.
        return atr.getProtocol();
    }

    public float getGlobalParameter(String name)
    {
        return atr.getGlobalParameter(name);
    }

}
