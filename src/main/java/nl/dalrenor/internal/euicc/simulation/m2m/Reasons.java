/*
 * Holds reason codes as shared static OID constants, grouped by leading number: 1 access, 2
 * format, 3 conditions of use, 4 processing, 5 transport and 6 security, for code to pass when
 * reporting an outcome.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

/**
 * Used to store frequently-used reason OIDs that provide context for success and error notification messages.
 */
public final class Reasons {

    // No instances of this class should be created
    private Reasons() {
    }

    /**
     * Each group-level constant is built from a one-element int array. Each sub-reason passes its
     * group number and then its own number; for example, REASON_1_2 passes 1 and then 2.
     */
    public static final OID REASON_1_ACCESS_ERROR = new OID(new int[]{1});
    public static final OID REASON_1_1_UNKNOWN_IDENTIFICATION_OR_AUTHENTICATION = new OID(1, 1);
    public static final OID REASON_1_2_NOT_ALLOWED_AUTHORISATION = new OID(1, 2);

    public static final OID REASON_2_FORMAT_ERROR = new OID(new int[]{2});
    public static final OID REASON_2_1_INVALID = new OID(2, 1);
    public static final OID REASON_2_2_MANDATORY_ELEMENT_MISSING = new OID(2, 2);
    public static final OID REASON_2_3_CONDITIONAL_ELEMENT_MISSING = new OID(2, 3);

    public static final OID REASON_3_CONDITIONS_OF_USE_NOT_SATISFIED = new OID(new int[]{3});
    public static final OID REASON_3_1_UNSUPPORTED = new OID(3, 1);
    public static final OID REASON_3_2_MAXIMUM_SIZE_EXCEEDED = new OID(3, 2);
    public static final OID REASON_3_3_ALREADY_IN_USE_UNIQUENESS = new OID(3, 3);
    public static final OID REASON_3_4_INVALID_DESTINATION = new OID(3, 4);
    public static final OID REASON_3_5_INVALID_TRANSITION = new OID(3, 5);
    public static final OID REASON_3_6_RELATED_OBJECTS_EXISTS = new OID(3, 6);
    public static final OID REASON_3_7_UNAVAILABLE = new OID(3, 7);
    public static final OID REASON_3_8_REFUSED = new OID(3, 8);
    public static final OID REASON_3_9_UNKNOWN = new OID(3, 9);

    /**
     * REASON_4_2_EXECUTION_ERROR is the reason ProfileDownloadProcedure reports for every failed
     * check. Its checkConditionTLVs overload fixes it together with status FAILED and the ISD-R
     * subject.
     */
    public static final OID REASON_4_PROCESSING_ERROR = new OID(new int[]{4});
    public static final OID REASON_4_1_FUNCTION_ALREADY_IN_PROGRESS = new OID(4, 1);
    public static final OID REASON_4_2_EXECUTION_ERROR = new OID(4, 2);
    public static final OID REASON_4_3_STOPPED_ON_WARNING = new OID(4, 3);
    public static final OID REASON_4_4_BUSY = new OID(4, 4);
    public static final OID REASON_4_5_OPERATION_ALREADY_PROCESSED = new OID(4, 5);
    public static final OID REASON_4_6_NOT_PRESENT_MISSING = new OID(4, 6);
    public static final OID REASON_4_7_GENERATION_NOT_POSSIBLE = new OID(4, 7);
    public static final OID REASON_4_8_INSUFFICIENT_MEMORY = new OID(4, 8);
    public static final OID REASON_4_9_UNASSIGNED = new OID(4, 9);

    /**
     * The transport group follows the same layout: the group constant 5, then sub-reasons 5.1
     * through 5.5.
     */
    public static final OID REASON_5_TRANSPORT_ERROR = new OID(new int[]{5});
    public static final OID REASON_5_1_INACCESSIBLE = new OID(5, 1);
    public static final OID REASON_5_2_TIMEOUT = new OID(5, 2);
    public static final OID REASON_5_3_TIME_TO_LIVE_EXPIRED = new OID(5, 3);
    public static final OID REASON_5_4_DELIVERED_WITH_NO_RESPONSE = new OID(5, 4);
    public static final OID REASON_5_5_CONNECTION_LOST = new OID(5, 5);

    /**
     * The security group ends the list with the group constant 6 and sub-reasons 6.1 and 6.2.
     */
    public static final OID REASON_6_SECURITY_ERROR = new OID(new int[]{6});
    public static final OID REASON_6_1_VERIFICATION_FAILED = new OID(6, 1);
    public static final OID REASON_6_2_DECIPHER_FAILED = new OID(6, 2);
}
