package aspects.applications.threeg.sms;

/**
 * Definition of loop prevention
 *
 */
public enum TPLoopPrevention
{
    /**
     * Message has not been forwarded and is not a spawned message
     */
    MESSAGE_HAS_NOT_BEEN_FORWARDED_AND_IS_NOT_SPAWNED,

    /**
     * Message has been forwarded or is a spawned message
     */
    MESSAGE_HAS_BEEN_FORWARDED_OR_IS_SPAWNED
}
