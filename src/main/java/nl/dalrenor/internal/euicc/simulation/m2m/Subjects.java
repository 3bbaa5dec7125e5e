/*
 * Holds shared OID constants for subject identifiers, arranged in two trees rooted at arcs 1 and
 * 8. Each constant's name spells out its arc path, so SUBJECT_8_2_1_PROFILE_ICCID is the OID
 * 8.2.1. The class exposes only static fields and cannot be instantiated.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

/**
 * Constants and defaults for common subject OIDs
 */
public final class Subjects {

    /**
     * The private constructor stops callers from creating instances, so the constants are reached
     * only through the class name.
     */
    private Subjects() {
    }

    /**
     * The single-arc root is built from a one-element int array, while the deeper subjects pass
     * their arcs as separate arguments; every constant from here to SUBJECT_1_6_FUNCTION has 1 as
     * its first arc.
     */
    public static final OID SUBJECT_1_GENERIC = new OID(new int[]{1});
    public static final OID SUBJECT_1_1_FUNCTION_REQUESTER = new OID(1, 1);
    public static final OID SUBJECT_1_2_FUNCTION_PROVIDER = new OID(1, 2);
    public static final OID SUBJECT_1_2_1_VALIDITY_PERIOD = new OID(1, 2, 1);
    public static final OID SUBJECT_1_3_PROTOCOL = new OID(1, 3);
    public static final OID SUBJECT_1_3_1_PROTOCOL_FORMAT = new OID(1, 3, 1);
    public static final OID SUBJECT_1_3_2_PROTOCOL_VERSION = new OID(1, 3, 2);
    public static final OID SUBJECT_1_4_EXTERNAL_RESOURCE = new OID(1, 4);
    public static final OID SUBJECT_1_5_EXTENSION_RESOURCE = new OID(1, 5);
    public static final OID SUBJECT_1_6_FUNCTION = new OID(1, 6);

    /**
     * This root starts the second tree: every constant below it has 8 as its first arc, down to at
     * most three arcs, such as 8.5.2.
     */
    public static final OID SUBJECT_8_EUICC_REMOTE_PROVISIONING = new OID(new int[]{8});
    public static final OID SUBJECT_8_1_EUICC = new OID(8, 1);
    public static final OID SUBJECT_8_1_1_EID = new OID(8, 1, 1);
    public static final OID SUBJECT_8_2_PROFILE = new OID(8, 2);
    public static final OID SUBJECT_8_2_1_PROFILE_ICCID = new OID(8, 2, 1);
    public static final OID SUBJECT_8_2_2_POL_1 = new OID(8, 2, 2);
    public static final OID SUBJECT_8_2_3_POL_2 = new OID(8, 2, 3);
    public static final OID SUBJECT_8_2_4_VOID_SUBJECT_ = new OID(8, 2, 4);
    public static final OID SUBJECT_8_2_5_PROFILE_TYPE = new OID(8, 2, 5);
    public static final OID SUBJECT_8_2_6_SUBSCRIPTION_ADDRESS = new OID(8, 2, 6);
    public static final OID SUBJECT_8_3_ISD_P = new OID(8, 3);
    public static final OID SUBJECT_8_3_1_ISD_P_AID = new OID(8, 3, 1);
    public static final OID SUBJECT_8_4_ISD_R = new OID(8, 4);
    public static final OID SUBJECT_8_5_ECASD = new OID(8, 5);
    public static final OID SUBJECT_8_5_1_CERTIFICATION_REQUEST = new OID(8, 5, 1);
    public static final OID SUBJECT_8_5_2_EMBEDDED_UICC_CERTIFICATE_AUTHORITY = new OID(8, 5, 2);
    public static final OID SUBJECT_8_6_EIS = new OID(8, 6);
    public static final OID SUBJECT_8_7_SM_SR = new OID(8, 7);
}
