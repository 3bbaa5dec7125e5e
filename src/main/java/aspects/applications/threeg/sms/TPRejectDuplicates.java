package aspects.applications.threeg.sms;

/**
 * Definition of reject duplicates value.
 */
public enum TPRejectDuplicates
{
    /**
     * Instructs the SC to attempt to deliver this message even if a message with the same
     * message reference and destination address was delivered in the last 24 hours.
     */
    ACCEPT,

    /**
     * Instructs the SC to reject submission of this message if the same message reference
     * and destination address was delivered in the last 24 hours.
     */
    REJECT
}
