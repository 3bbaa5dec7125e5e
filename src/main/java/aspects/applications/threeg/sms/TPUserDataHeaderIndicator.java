package aspects.applications.threeg.sms;

/**
 * User Data Header Indicator used in an SMS TPDU
 *
 */
public enum TPUserDataHeaderIndicator
{
    /**
     * The message contains only a Short Message.
     */
    SHORT_MESSAGE_ONLY,

    /**
     * The beginning of the Short Message contains a User Data Header in addition to the Short Message.
     */
    CONTAINS_HEADER
}
