package aspects.applications.threeg.sms;

/**
 * Definition of +status report request
 *
 */
public enum TPStatusReportRequest
{
    /**
     * No SMS-STATUS-REPORT is requested
     */
    NOT_REQUESTED,

    /**
     * An SMS-STATUS-REPORT is requested
     */
    REQUESTED
}
