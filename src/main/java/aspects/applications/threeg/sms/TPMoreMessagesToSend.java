package aspects.applications.threeg.sms;

/**
 * Definition of more messages to send flag.
 */
public enum TPMoreMessagesToSend
{
    /**
     * There are more messages to send
     */
    MORE_MESSAGES_WAITING,

    /**
     * There are no more messages to send
     */
    NO_MORE_MESSAGES_WAITING
}
