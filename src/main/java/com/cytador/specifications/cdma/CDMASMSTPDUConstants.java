package com.cytador.specifications.cdma;

/**
 * <code>CDMASMSTPDUConstants</code> defines constants used in defining and
 * parsing CDMA SMS TPDUs.
 */
public class CDMASMSTPDUConstants {
    /** Used to represent a SMS Point to Point message type. */
    public static final int MESSAGE_TYPE_SMS_POINT_TO_POINT = 0;
    /** Used to represent a SMS Broadcast message type. */
    public static final int MESSAGE_TYPE_SMS_BROADCAST = 1;
    /** Used to represent a SMS Acknowledge message type. */
    public static final int MESSAGE_TYPE_SMS_ACKNOWLEDGE = 2;

    /**
     * Constants used to represent TPDU parameter identifiers.
     */
    public final static int PARAMETER_ID_TELESERVICE_IDENTIFIER = 0,
                            PARAMETER_ID_SERVICE_CATEGORY = 1,
                            PARAMETER_ID_ORIGINATING_ADDRESS = 2,
                            PARAMETER_ID_ORIGINATING_SUBADDRESS = 3,
                            PARAMETER_ID_DESTINATION_ADDRESS = 4,
                            PARAMETER_ID_DESTINATION_SUBADDRESS = 5,
                            PARAMETER_ID_BEARER_REPLY_OPTION = 6,
                            PARAMETER_ID_CAUSE_CODES = 7,
                            PARAMETER_ID_BEARER_DATA = 8;


    /**
     * Constants used to represent sub-parameter identifiers.
     */
    public final static int SUBPARAMETER_ID_MESSAGE_IDENTIFIER = 0,
                            SUBPARAMETER_ID_USER_DATA = 1,
                            SUBPARAMETER_ID_USER_RESPONSE_CODE = 2,
                            SUBPARAMETER_ID_MESSAGE_CENTER_TIME_STAMP = 3,
                            SUBPARAMETER_ID_VALIDITY_PERIOD_ABSOLUTE = 4,
                            SUBPARAMETER_ID_VALIDITY_PERIOD_RELATIVE = 5,
                            SUBPARAMETER_ID_DEFERRED_DELIVERY_TIME_ABSOLUTE = 6,
                            SUBPARAMETER_ID_DEFERRED_DELIVERY_TIME_RELATIVE = 7,
                            SUBPARAMETER_ID_PRIORITY_INDICATOR = 8,
                            SUBPARAMETER_ID_PRIVACY_INDICATOR = 9,
                            SUBPARAMETER_ID_REPLY_OPTION = 10,
                            SUBPARAMETER_ID_NUMBER_OF_MESSAGES = 11,
                            SUBPARAMETER_ID_ALERT_ON_MESSAGE_DELIVERY = 12,
                            SUBPARAMETER_ID_LANGUAGE_INDICATOR = 13,
                            SUBPARAMETER_ID_CALL_BACK_NUMBER = 14,
                            SUBPARAMETER_ID_MESSAGE_DISPLAY_MODE = 15,
                            SUBPARAMETER_ID_MULTIPLE_ENCODING_USER_DATA = 16,
                            SUBPARAMETER_ID_MESSAGE_DEPOSIT_INDEX = 17,
                            SUBPARAMETER_ID_SERVICE_CATEGORY_PROGRAM_DATA = 18,
                            SUBPARAMETER_ID_SERVICE_CATEGORY_PROGRAM_RESULTS = 19,
                            SUBPARAMETER_ID_MESSAGE_STATUS = 20,
                            SUBPARAMETER_ID_TP_FAILURE_CAUSE = 21,
                            SUBPARAMETER_ID_ENHANCED_VMN = 22,
                            SUBPARAMETER_ID_ENHANCED_VMN_ACK = 23;
}
