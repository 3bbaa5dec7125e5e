package aspects.applications.threeg.sms;

/**
 * Definition of +status report indication
 *
 */
public enum TPStatusReportIndication
{
    /**
     * The SC shall not return an SMS-STATUS-REPORT to the SME
     */
    STATUS_REPORT_SHALL_NOT_BE_RETURNED_TO_THE_SME,

    /**
     * The SC shall return an SMS-STATUS-REPORT to the SME
     */
    STATUS_REPORT_SHALL_BE_RETURNED_TO_THE_SME
}
