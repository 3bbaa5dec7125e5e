package aspects.applications.threeg.sms;

/**
 * Definition of +reply path values
 *
 */
public enum TPReplyPath
{
    /**
     * The reply path parameter is not set in this SMS-DELIVER
     */
    REPLY_PATH_NOT_SET,

    /**
     * The reply path parameter is set in this SMS-DELIVER or SMS-SUBMIT reply path exists.
     */
    REPLY_PATH_SET
}
