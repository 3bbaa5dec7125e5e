package aspects.applications.threeg.sms;

/**
 * Message type definitions
 */
public enum TPMessageTypeIndicator
{
    /**
     * SMS-DELIVER
     */
    SMS_DELIVER,

    /**
     * SMS-DELIVER-REPORT
     */
    SMS_DELIVER_REPORT,

    /**
     * SMS-STATUS-REPORT
     */
    SMS_STATUS_REPORT,

    /**
     * SMS-COMMAND
     */
    SMS_COMMAND,

    /**
     * SMS-SUBMIT
     */
    SMS_SUBMIT,

    /**
     * SMS-SUBMIT-REPORT
     */
    SMS_SUBMIT_REPORT;

    /**
     * Test if the first byte of the TPDU matches the message type indicator.
     *
     * @param mti Message type indicator to test
     * @param firstByte first byte of the TPDU data
     * @return true if the first byte of the TPDU matches the message type indicator false otherwise
     */
    public static boolean isMessageType(TPMessageTypeIndicator mti, int firstByte)
    {
        // The low two bits hold the type; each value is shared by one message type in each
        // direction, so the direction must be known from context.
        int mtiBits = firstByte & 0x03;
        switch (mti)
        {
        case SMS_DELIVER:
        case SMS_DELIVER_REPORT:
            return mtiBits == 0;
        case SMS_STATUS_REPORT:
        case SMS_COMMAND:
            return mtiBits == 2;
        case SMS_SUBMIT:
        case SMS_SUBMIT_REPORT:
            return mtiBits == 1;
        // Unreachable while every constant has a case; it also covers constants added later.
        default:
            return false;
        }
    }
}
