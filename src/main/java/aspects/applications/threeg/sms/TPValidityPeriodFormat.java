package aspects.applications.threeg.sms;

/**
 * Definition of TP validity period format.
 *
 */
public enum TPValidityPeriodFormat
{
    /**
     * Validity period field is not present
     */
    NOT_PRESENT,

    /**
     * Validity period is in relative format
     */
    RELATIVE_FORMAT,

    /**
     * Validity period is in enhanced format - 7 octets
     */
    ENHANCED_FORMAT,

    /**
     * Validity period is in absolute format - 7 octets
     */
    ABSOLUTE_FORMAT
}
