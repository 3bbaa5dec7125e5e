/*
 * Defines the one-byte code values used to build and read toolkit messages: device identities,
 * top-level and simple tags, command types, result and additional-information codes, event codes,
 * bearer and transport types, and channel status bits. Every member is a static final int
 * constant, so callers use them without any object or shared state, and the private constructor
 * blocks instantiation. The groups are separate code spaces that reuse numbers, for example 0x81
 * is both DEVICE_UICC and PROACTIVE_COMMAND_END_OF_PROACTIVE_SESSION, so a value only has meaning
 * together with the tag or field it was read from.
 */
package nl.dalrenor.internal.euicc.simulation.toolkit;

/**
 * Constants are ints, not bytes, so writing one into a byte[] needs a cast, and any value of 0x80
 * or more turns negative: (byte) 0xD0 is -48. Code that reads a byte back must mask it with b &
 * 0xFF, giving 208, before comparing with TAG_PROACTIVE_COMMAND, or the comparison fails. Because
 * these are compile-time constants, the compiler copies their values into the classes that use
 * them, so changing a value here only takes effect after those classes are recompiled too.
 */
public class EUICCToolkitConstants {

    /**
     * Device identity codes, compared with a single source or destination byte. DEVICE_UICC,
     * DEVICE_TERMINAL and DEVICE_NETWORK are above 0x7F, so a byte read from a buffer must be
     * masked with 0xFF before it is compared with them.
     */
    public static final int DEVICE_CHANNEL = 0x20;
    public static final int DEVICE_UICC = 0x81;
    public static final int DEVICE_TERMINAL = 0x82;
    public static final int DEVICE_NETWORK = 0x83;
    
    /**
     * Outer tags for whole messages. TAG_PROPRIETARY sits just below TAG_PROACTIVE_COMMAND, and
     * the remaining tags run without gaps from 0xD1 to 0xDD.
     */
    public static final int TAG_PROPRIETARY = 0xCF;
    public static final int TAG_PROACTIVE_COMMAND = 0xD0;
    /**
     * A range test from 0xD1 to 0xDD matches every constant with ENVELOPE in its name. It also
     * matches TAG_INTRA_UICC_COMMUNICATION at 0xD8, which falls inside the same run, so a
     * dispatcher must check for 0xD8 separately if it should be handled apart from the envelopes.
     */
    public static final int TAG_ENVELOPE_SMS_PP_DOWNLOAD = 0xD1;
    public static final int TAG_ENVELOPE_CELL_BROADCAST_DOWNLOAD = 0xD2;
    public static final int TAG_ENVELOPE_MENU_SELECTION = 0xD3;
    public static final int TAG_ENVELOPE_CALL_CONTROL = 0xD4;
    public static final int TAG_ENVELOPE_MO_SHORT_MESSAGE_CONTROL = 0xD5;
    public static final int TAG_ENVELOPE_EVENT_DOWNLOAD = 0xD6;
    public static final int TAG_ENVELOPE_TIMER_EXPIRATION = 0xD7;
    public static final int TAG_INTRA_UICC_COMMUNICATION = 0xD8;
    public static final int TAG_ENVELOPE_USSD_DOWNLOAD = 0xD9;
    public static final int TAG_ENVELOPE_MMS_TRANSFER_STATUS = 0xDA;
    public static final int TAG_ENVELOPE_MMS_NOTIFICATION_DOWNLOAD = 0xDB;
    public static final int TAG_ENVELOPE_TERMINAL_APPLICATION = 0xDC;
    public static final int TAG_ENVELOPE_GEOGRAPHICAL_LOCATION_REPORTING = 0xDD;
    
    /**
     * Flag bit, not a tag of its own. Every simple tag below is at most 0x79 and fits in seven
     * bits, so OR-ing with 0x80 sets only the top bit: TAG_COMMAND_DETAILS |
     * TAG_COMPREHENSION_REQUIRED is 0x81, and 0x81 & 0x7F gives back 0x01. A parser must clear
     * this bit before matching against the tag constants, or a flagged 0x81 will never equal
     * TAG_COMMAND_DETAILS.
     */
    public static final int TAG_COMPREHENSION_REQUIRED = 0x80;

    /**
     * Simple tags for the objects nested inside a command, envelope or response. Each value is in
     * the range 0x01 to 0x79, which leaves the top bit free for the comprehension flag.
     */
    public static final int TAG_COMMAND_DETAILS = 0x01;
    public static final int TAG_DEVICE_IDENTITIES = 0x02;
    public static final int TAG_RESULT = 0x03;
    public static final int TAG_DURATION = 0x04;
    public static final int TAG_ALPHA_IDENTIFIER = 0x05;
    public static final int TAG_ADDRESS = 0x06;
    public static final int TAG_PARAMETERS_CONFIGURATION_CAPABILITY = 0x07;
    public static final int TAG_SUBADDRESS = 0x08;
    public static final int TAG_STRING_SS = 0x09;
    public static final int TAG_STRING_USSD = 0x0A;
    /**
     * TAG_TPDU_SMS and TAG_SMS_TPDU both have the value 0x0B, so either name matches the same
     * byte. Only one of them can appear as a case label in a single switch, because two labels
     * with the same constant value do not compile.
     */
    public static final int TAG_TPDU_SMS = 0x0B;
    public static final int TAG_PAGE_BROADCAST_CELL = 0x0C;
    public static final int TAG_SMS_TPDU = 0x0B;
    public static final int TAG_TEXT_STRING = 0x0D;
    public static final int TAG_TONE = 0x0E;
    public static final int TAG_ITEM = 0x0F;
    public static final int TAG_ITEM_IDENTIFIER = 0x10;
    public static final int TAG_LENGTH_RESPONSE = 0x11;
    public static final int TAG_LIST_FILE = 0x12;
    public static final int TAG_LOCATION_INFORMATION = 0x13;
    public static final int TAG_IMEI = 0x14;
    public static final int TAG_REQUEST_HELP = 0x15;
    public static final int TAG_RESULTS_MEASUREMENT_NETWORK = 0x16;
    public static final int TAG_TEXT_DEFAULT = 0x17;
    public static final int TAG_INDICATOR_ACTION_NEXT_ITEMS = 0x18;
    /**
     * The value of this object lists event codes, one per byte, taken from the EVENT_ constants
     * further down.
     */
    public static final int TAG_EVENT_LIST = 0x19;
    public static final int TAG_CAUSE = 0x1A;
    public static final int TAG_LOCATION_STATUS = 0x1B;
    public static final int TAG_IDENTIFIER_TRANSACTION = 0x1C;
    public static final int TAG_LIST_CHANNEL_BCCH = 0x1D;
    public static final int TAG_IDENTIFIER_ICON = 0x1E;
    public static final int TAG_LIST_IDENTIFIER_ICON_ITEM = 0x1F;
    public static final int TAG_STATUS_READER_CARD = 0x20;
    public static final int TAG_ATR_CARD = 0x21;
    public static final int TAG_CAPDU = 0x22;
    public static final int TAG_RAPDU = 0x23;
    public static final int TAG_TIMER_IDENTIFIER = 0x24;
    public static final int TAG_TIMER_VALUE = 0x25;
    public static final int TAG_ZONE_TIME_AND_DATE_TIME = 0x26;
    public static final int TAG_ACTION_REQUESTED_CONTROL_CALL = 0x27;
    public static final int TAG_COMMAND_AT = 0x28;
    public static final int TAG_RESPONSE_AT = 0x29;
    public static final int TAG_INDICATOR_REPEAT_BC = 0x2A;
    public static final int TAG_RESPONSE_IMMEDIATE = 0x2B;
    public static final int TAG_STRING_DTMF = 0x2C;
    public static final int TAG_LANGUAGE = 0x2D;
    public static final int TAG_ADVANCE_TIMING = 0x2E;
    public static final int TAG_AID = 0x2F;
    public static final int TAG_IDENTITY_BROWSER = 0x30;
    public static final int TAG_URL = 0x31;
    public static final int TAG_BEARER = 0x32;
    public static final int TAG_FILE_REFERENCE_PROVISIONING = 0x33;
    public static final int TAG_CAUSE_TERMINATION_BROWSER = 0x34;
    /**
     * Tags for channel handling. Their values are filled with the BEARER_TYPE_ codes, the
     * TRANSPORT_LEVEL_ codes and the CHANNEL_STATUS_ bits defined at the end of the class.
     */
    public static final int TAG_BEARER_DESCRIPTION = 0x35;
    public static final int TAG_CHANNEL_DATA = 0x36;
    public static final int TAG_CHANNEL_DATA_LENGTH = 0x37;
    public static final int TAG_CHANNEL_STATUS = 0x38;
    public static final int TAG_BUFFER_SIZE = 0x39;
    public static final int TAG_IDENTIFIER_READER_CARD = 0x3A;
    public static final int TAG_INFORMATION_UPDATE_FILE = 0x3B;
    public static final int TAG_TRANSPORT_LEVEL = 0x3C;
    public static final int TAG_OTHER_ADDRESS = 0x3E;
    public static final int TAG_TECHNOLOGY_ACCESS = 0x3F;
    public static final int TAG_PARAMETERS_DISPLAY = 0x40;
    public static final int TAG_RECORD_SERVICE = 0x41;
    public static final int TAG_FILTER_DEVICE = 0x42;
    public static final int TAG_SEARCH_SERVICE = 0x43;
    public static final int TAG_INFORMATION_ATTRIBUTE = 0x44;
    public static final int TAG_AVAILABILITY_SERVICE = 0x45;
    public static final int TAG_ESN = 0x46;
    public static final int TAG_NETWORK_ACCESS_NAME = 0x47;
    public static final int TAG_CDMA_SMS_TPDU = 0x48;
    public static final int TAG_ADDRESS_ENTITY_REMOTE = 0x49;
    public static final int TAG_IDENTIFIER_IWLAN = 0x4A;
    public static final int TAG_STATUS_ACCESS_IWLAN = 0x4B;
    public static final int TAG_ATTRIBUTE_TEXT = 0x50;
    public static final int TAG_LIST_ATTRIBUTE_TEXT_ITEM = 0x51;
    public static final int TAG_PARAMETER_ACTIVATION_CONTEXT_PDP = 0x52;
    public static final int TAG_IMEISV = 0x62;
    public static final int TAG_STATE_BATTERY = 0x63;
    public static final int TAG_STATUS_BROWSING = 0x64;
    public static final int TAG_MODE_SEARCH_NETWORK = 0x65;
    public static final int TAG_LAYOUT_FRAME = 0x66;
    public static final int TAG_INFORMATION_FRAMES = 0x67;
    public static final int TAG_IDENTIFIER_FRAME = 0x68;
    public static final int TAG_QUALIFIER_MEASUREMENT_UTRAN = 0x69;
    public static final int TAG_REFERENCE_MESSAGE_MULTIMEDIA = 0x6A;
    public static final int TAG_IDENTIFIER_MESSAGE_MULTIMEDIA = 0x6B;
    public static final int TAG_STATUS_TRANSFER_MESSAGE_MULTIMEDIA = 0x6C;
    public static final int TAG_MEID = 0x6D;
    public static final int TAG_IDENTIFIER_CONTENT_MESSAGE_MULTIMEDIA = 0x6E;
    public static final int TAG_NOTIFICATION_MESSAGE_MULTIMEDIA = 0x6F;
    public static final int TAG_ENVELOPE_LAST = 0x70;
    public static final int TAG_DATA_APPLICATION_REGISTRY = 0x71;
    public static final int TAG_LIST_PLMNWACT = 0x72;
    public static final int TAG_INFORMATION_AREA_ROUTING = 0x73;
    public static final int TAG_TYPE_UPDATE_ATTACH = 0x74;
    public static final int TAG_CODE_CAUSE_REJECTION = 0x75;
    public static final int TAG_PARAMETERS_LOCATION_GEOGRAPHICAL = 0x76;
    public static final int TAG_SHAPES_GAD = 0x77;
    public static final int TAG_SENTENCE_NMEA = 0x78;
    public static final int TAG_INFORMATION_NETWORK_BROADCAST = 0x79;
    
    /**
     * Command type codes, compared with the type byte of a command details object. The names show
     * a grouping by high nibble: 0x0_ refresh and polling, 0x1_ calls, supplementary services and
     * messages, 0x2_ user interface, local information and timers, 0x3_ card reader, AT commands
     * and language, 0x4_ channels and services, 0x5_ frames, 0x6_ multimedia messages, and 0x7_
     * activation and contactless state.
     */
    public static final int PROACTIVE_COMMAND_REFRESH = 0x01;
    public static final int PROACTIVE_COMMAND_MORE_TIME = 0x02;
    public static final int PROACTIVE_COMMAND_POLL_INTERVAL = 0x03;
    public static final int PROACTIVE_COMMAND_POLLING_OFF = 0x04;
    public static final int PROACTIVE_COMMAND_SET_UP_EVENT_LIST = 0x05;
    public static final int PROACTIVE_COMMAND_SET_UP_CALL = 0x10;
    public static final int PROACTIVE_COMMAND_SEND_SS = 0x11;
    public static final int PROACTIVE_COMMAND_SEND_USSD = 0x12;
    public static final int PROACTIVE_COMMAND_SEND_SHORT_MESSAGE = 0x13;
    public static final int PROACTIVE_COMMAND_SEND_DTMF = 0x14;
    public static final int PROACTIVE_COMMAND_LAUNCH_BROWSER = 0x15;
    public static final int PROACTIVE_COMMAND_GEOGRAPHICAL_LOCATION_REQUEST = 0x16;
    public static final int PROACTIVE_COMMAND_PLAY_TONE = 0x20;
    public static final int PROACTIVE_COMMAND_DISPLAY_TEXT = 0x21;
    public static final int PROACTIVE_COMMAND_GET_INKEY = 0x22;
    public static final int PROACTIVE_COMMAND_GET_INPUT = 0x23;
    public static final int PROACTIVE_COMMAND_SELECT_ITEM = 0x24;
    public static final int PROACTIVE_COMMAND_SET_UP_MENU = 0x25;
    public static final int PROACTIVE_COMMAND_PROVIDE_LOCAL_INFORMATION = 0x26;
    public static final int PROACTIVE_COMMAND_TIMER_MANAGEMENT = 0x27;
    public static final int PROACTIVE_COMMAND_SET_UP_IDLE_MODE_TEXT = 0x28;
    public static final int PROACTIVE_COMMAND_PERFORM_CARD_APDU = 0x30;
    public static final int PROACTIVE_COMMAND_POWER_ON_CARD = 0x31;
    public static final int PROACTIVE_COMMAND_POWER_OFF_CARD = 0x32;
    public static final int PROACTIVE_COMMAND_GET_READER_STATUS = 0x33;
    public static final int PROACTIVE_COMMAND_RUN_AT_COMMAND = 0x34;
    public static final int PROACTIVE_COMMAND_LANGUAGE_NOTIFICATION = 0x35;
    public static final int PROACTIVE_COMMAND_OPEN_CHANNEL = 0x40;
    public static final int PROACTIVE_COMMAND_CLOSE_CHANNEL = 0x41;
    public static final int PROACTIVE_COMMAND_RECEIVE_DATA = 0x42;
    public static final int PROACTIVE_COMMAND_SEND_DATA = 0x43;
    public static final int PROACTIVE_COMMAND_GET_CHANNEL_STATUS = 0x44;
    public static final int PROACTIVE_COMMAND_SERVICE_SEARCH = 0x45;
    public static final int PROACTIVE_COMMAND_GET_SERVICE_INFORMATION = 0x46;
    public static final int PROACTIVE_COMMAND_DECLARE_SERVICE = 0x47;
    public static final int PROACTIVE_COMMAND_SET_FRAMES = 0x50;
    public static final int PROACTIVE_COMMAND_GET_FRAMES_STATUS = 0x51;
    public static final int PROACTIVE_COMMAND_RETRIEVE_MULITIMEDIA_MESSAGE = 0x60;
    public static final int PROACTIVE_COMMAND_SUBMIT_MULTIMEDIA_MESSAGE = 0x61;
    public static final int PROACTIVE_COMMAND_DISPLAY_MULTIMEDIA_MESSAGE = 0x62;
    public static final int PROACTIVE_COMMAND_ACTIVATE = 0x70;
    public static final int PROACTIVE_COMMAND_CONTACTLESS_STATE_CHANGED = 0x71;
    /**
     * The value is above 0x7F, like the proprietary codes below, so it only matches a byte that
     * has been masked with 0xFF. It has the same number as DEVICE_UICC, but the two belong to
     * different fields.
     */
    public static final int PROACTIVE_COMMAND_END_OF_PROACTIVE_SESSION = 0x81;
    /**
     * Fifteen consecutive values from 0xF0 to 0xFE, one constant per value, so a range check over
     * 0xF0 to 0xFE matches exactly this run. The names are spelled as given and have to be
     * referenced with that spelling.
     */
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F0 = 0xF0;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F1 = 0xF1;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F2 = 0xF2;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F3 = 0xF3;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F4 = 0xF4;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F5 = 0xF5;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F6 = 0xF6;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F7 = 0xF7;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F8 = 0xF8;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_F9 = 0xF9;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_FA = 0xFA;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_FB = 0xFB;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_FC = 0xFC;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_FD = 0xFD;
    public static final int PROACTIVE_COMMAND_PROPRIATORY_FE = 0xFE;
    
    /**
     * General result codes, compared with the first byte of a result object. The high nibble
     * separates the groups: 0x00 to 0x09 for commands that were carried out, 0x10 to 0x14 for
     * outcomes caused by the user, 0x20 to 0x27 for conditions the names describe as current or
     * temporary, and 0x30 to 0x3D for errors and permanent problems. For example, 0x25 >> 4 is 2,
     * which places CALL_CONTROL_NAA_TEMPORARY_PROBLEM in the temporary group.
     */
    public static final int TERMINAL_RESPONSE_RESULT_SUCCESS = 0x00;
    public static final int TERMINAL_RESPONSE_RESULT_PARTIAL_COMPREHENSION = 0x01;
    public static final int TERMINAL_RESPONSE_RESULT_SUCCESS_MISSING_INFORMATION = 0x02;
    public static final int TERMINAL_RESPONSE_RESULT_REFRESH_ADDITIONAL_EFS_READ = 0x03;
    public static final int TERMINAL_RESPONSE_RESULT_SUCCESS_ICON_NOT_DISPLAYED = 0x04;
    public static final int TERMINAL_RESPONSE_RESULT_MODIFIED_CALL_CONTROL_NAA = 0x05;
    public static final int TERMINAL_RESPONSE_RESULT_SUCCESS_LIMITED_SERVICE = 0x06;
    public static final int TERMINAL_RESPONSE_RESULT_SUCCESS_WITH_MODIFICATION = 0x07;
    public static final int TERMINAL_RESPONSE_RESULT_REFRESH_NAA_NOT_ACTIVE = 0x08;
    public static final int TERMINAL_RESPONSE_RESULT_SUCCESS_TONE_NOT_PLAYED = 0x09;
    /**
     * Outcomes caused by the user, numbered without gaps from 0x10 to 0x14. The first name keeps
     * its spelling as given.
     */
    public static final int TERMINAL_RESPONSE_RESULT_SESSION_TERMINALTED_BY_USER = 0x10;
    public static final int TERMINAL_RESPONSE_RESULT_BACKWARD_MOVE_BY_USER = 0x11;
    public static final int TERMINAL_RESPONSE_RESULT_NO_RESPONSE_FROM_USER = 0x12;
    public static final int TERMINAL_RESPONSE_RESULT_HELP_REQUIRED_BY_USER = 0x13;
    public static final int TERMINAL_RESPONSE_RESULT_USSD_SS_TERMINATED_BY_USER = 0x14;
    /**
     * Temporary conditions, 0x20 to 0x27. Several of these codes are paired with one of the
     * additional-information groups that follow.
     */
    public static final int TERMINAL_RESPONSE_RESULT_TERMINAL_CURRENTLY_UNABLE = 0x20;
    public static final int TERMINAL_RESPONSE_RESULT_NETWORK_CURRENTLY_UNABLE = 0x21;
    public static final int TERMINAL_RESPONSE_RESULT_USER_DID_NOT_ACCEPT = 0x22;
    public static final int TERMINAL_RESPONSE_RESULT_USER_CLEARED_CALL = 0x23;
    public static final int TERMINAL_RESPONSE_RESULT_CONTRADICTION_TIMER_STATE = 0x24;
    public static final int TERMINAL_RESPONSE_RESULT_CALL_CONTROL_NAA_TEMPORARY_PROBLEM = 0x25;
    public static final int TERMINAL_RESPONSE_RESULT_BROWSER_ERROR_CODE = 0x26;
    public static final int TERMINAL_RESPONSE_RESULT_MMS_TEMPORARY_PROBLEM = 0x27;
    /**
     * Errors and permanent problems, 0x30 to 0x3D. BIP_ERROR and FRAMES_ERROR each have their own
     * additional-information group below.
     */
    public static final int TERMINAL_RESPONSE_RESULT_COMMAND_BEYOND_CAPABILITIES = 0x30;
    public static final int TERMINAL_RESPONSE_RESULT_COMMAND_TYPE_NOT_UNDERSTOOD = 0x31;
    public static final int TERMINAL_RESPONSE_RESULT_COMMAND_DATA_NOT_UNDERSTOOD = 0x32;
    public static final int TERMINAL_RESPONSE_RESULT_COMMAND_NUMBER_NOT_UNDERSTOOD = 0x33;
    public static final int TERMINAL_RESPONSE_RESULT_SS_RETURN_ERROR = 0x34;
    public static final int TERMINAL_RESPONSE_RESULT_SMS_RP_ERROR = 0x35;
    public static final int TERMINAL_RESPONSE_RESULT_REQUIRED_VALUES_MISSING = 0x36;
    public static final int TERMINAL_RESPONSE_RESULT_USSD_RETURN_ERROR = 0x37;
    public static final int TERMINAL_RESPONSE_RESULT_MULTIPLE_CARD_COMMANDS_ERROR = 0x38;
    public static final int TERMINAL_RESPONSE_RESULT_CALL_CONTROL_NAA_PERMANENT_PROBLEM = 0x39;
    public static final int TERMINAL_RESPONSE_RESULT_BIP_ERROR = 0x3A;
    public static final int TERMINAL_RESPONSE_RESULT_ACCESS_TECHNOLOGY_UNABLE_TO_PROCESS = 0x3B;
    public static final int TERMINAL_RESPONSE_RESULT_FRAMES_ERROR = 0x3C;
    public static final int TERMINAL_RESPONSE_RESULT_MMS_ERROR = 0x3D;
    
    /**
     * Additional-information codes, compared with the byte that follows the general result. Each
     * group starts again at 0x00, so 0x01 means SCREEN_BUSY in the TERMINAL_UNABLE group but
     * BEARER_UNAVAILABLE in the BROWSER_ERROR group. A reader must first look at the general
     * result byte to know which group applies.
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_NO_SPECIFIC = 0x00;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_SCREEN_BUSY = 0x01;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_BUSY_ON_CALL = 0x02;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_BUSY_ON_SS = 0x03;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_NO_SERVICE = 0x04;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_ACCESS_CONTROL = 0x05;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_RADIO_RESOURCE = 0x06;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_NOT_IN_SPEECH_CALL = 0x07;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_BUSY_ON_USSD = 0x08;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_BUSY_ON_DTMF = 0x09;
    public static final int TERMINAL_RESPONSE_RESULT_AI_TERMINAL_UNABLE_NO_NAA = 0x0A;
    /**
     * The network group has only its NO_SPECIFIC value, 0x00, which is equal to the NO_SPECIFIC
     * code at the start of every other group.
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_NETWORK_UNABLE_NO_SPECIFIC = 0x00;
    /**
     * Browser group, 0x00 to 0x03, matching the group name of
     * TERMINAL_RESPONSE_RESULT_BROWSER_ERROR_CODE (0x26).
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_BROWSER_ERROR_NO_SPECIFIC = 0x00;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BROWSER_ERROR_BEARER_UNAVAILABLE = 0x01;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BROWSER_ERROR_BROWSER_UNAVAILABLE = 0x02;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BROWSER_ERROR_UNABLE_READ_DATA = 0x03;
    /**
     * Multiple-card group, 0x00 to 0x09, matching the group name of
     * TERMINAL_RESPONSE_RESULT_MULTIPLE_CARD_COMMANDS_ERROR (0x38).
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_NO_SPECIFIC = 0x00;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_READER_REMOVED = 0x01;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_CARD_REMOVED = 0x02;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_READER_BUSY = 0x03;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_CARD_OFF = 0x04;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_CAPDU_ERROR = 0x05;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_MUTE_CARD = 0x06;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_TRANSMISSION_ERROR = 0x07;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_PROTOCOL_NOT_SUPPORTED = 0x08;
    public static final int TERMINAL_RESPONSE_RESULT_AI_MULTIPLE_CARD_SPECIFIED_READER_NOT_VALID = 0x09;
    /**
     * Call control group, 0x00 to 0x02. Going by its name, it applies to both the temporary (0x25)
     * and permanent (0x39) call control results.
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_CALL_CONTROL_NAA_NO_SPECIFIC = 0x00;
    public static final int TERMINAL_RESPONSE_RESULT_AI_CALL_CONTROL_NAA_ACTION_NOT_ALLOWED = 0x01;
    public static final int TERMINAL_RESPONSE_RESULT_AI_CALL_CONTROL_NAA_REQUEST_CHANGED = 0x02;
    /**
     * Bearer independent protocol group, the set that goes with TERMINAL_RESPONSE_RESULT_BIP_ERROR
     * (0x3A). Its values run from 0x00 to 0x09, and PORT_NOT_AVAILABLE then has 0x10.
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_NO_SPECIFIC = 0x00;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_NO_CHANNEL_AVAILABLE = 0x01;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_CHANNEL_CLOSED = 0x02;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_CHANNEL_ID_NOT_VALID = 0x03;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_BUFFER_SIZE_NOT_AVAILABLE = 0x04;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_SECURITY_ERROR = 0x05;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_TRANSPORT_LEVEL_NOT_AVAILABLE = 0x06;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_REMOTE_NOT_REACHABLE = 0x07;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_SERVICE_ERROR = 0x08;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_SERVICE_ID_UNKNOWN = 0x09;
    public static final int TERMINAL_RESPONSE_RESULT_AI_BIP_PORT_NOT_AVAILABLE = 0x10;
    /**
     * Frames group, 0x00 to 0x05, matching TERMINAL_RESPONSE_RESULT_FRAMES_ERROR (0x3C).
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_FRAMES_NO_SPECIFIC = 0x00;
    public static final int TERMINAL_RESPONSE_RESULT_AI_FRAMES_ID_NOT_VALID = 0x01;
    public static final int TERMINAL_RESPONSE_RESULT_AI_FRAMES_NUMBER_OF_FRAMES_BEYOND_CAPABILITIES = 0x02;
    public static final int TERMINAL_RESPONSE_RESULT_AI_FRAMES_NO_FRAME_DEFINED = 0x03;
    public static final int TERMINAL_RESPONSE_RESULT_AI_FRAMES_SIZE_NOT_SUPPORTED = 0x04;
    public static final int TERMINAL_RESPONSE_RESULT_AI_FRAMES_ACTIVE_FRAME_NOT_VALID = 0x05;
    /**
     * Multimedia message group, with only a NO_SPECIFIC value of 0x00.
     */
    public static final int TERMINAL_RESPONSE_RESULT_AI_MMS_NO_SPECIFIC = 0x00;
    
    /**
     * Event codes, 23 consecutive values from 0x00 to 0x16. Because they start at zero and have no
     * gaps, a code can index an array directly, for example new
     * boolean[EVENT_CONTACTLESS_STATE_REQUEST + 1] has one slot for each event. Some names keep
     * their spelling as given and must be referenced that way.
     */
    public static final int EVENT_MT_CALL = 0x00;
    public static final int EVENT_CALL_CONNECTED = 0x01;
    public static final int EVENT_CALL_DISCONNTECTED = 0x02; 
    public static final int EVENT_LOCATION_STATUS = 0x03; 
    public static final int EVENT_USER_ACTIVITY = 0x04; 
    public static final int EVENT_IDLE_SCREEN_AVAILABLE = 0x05; 
    public static final int EVENT_CARD_READER_STATUS = 0x06; 
    public static final int EVENT_LANGUAGE_SELECTION = 0x07; 
    public static final int EVENT_BROWSER_TERMINATION = 0x08; 
    public static final int EVENT_DATA_AVAILABLE = 0x09; 
    public static final int EVENT_CHANNEL_STATUS = 0x0A; 
    public static final int EVENT_ACCESS_TECHNOLOGY_CHANGE_SINGLE = 0x0B; 
    public static final int EVENT_DISPLAY_PARAMETERS_CHANGED = 0x0C; 
    public static final int EVENT_LOCAL_CONNECTION = 0x0D; 
    public static final int EVENT_NETWORK_SEARCH_MODE_CHANGE = 0x0E; 
    public static final int EVENT_BROWSING_STATUS = 0x0F; 
    public static final int EVENT_FRAMES_INFORMATION_CHAGNE = 0x10; 
    public static final int EVENT_IWLAN_ACCESS_STATUS = 0x11; 
    public static final int EVENT_NETWORK_REJECTION = 0x12;  
    public static final int EVENT_HCI_CONNECTIVITY_EVENT = 0x13; 
    public static final int EVENT_ACCESS_TECHNOLOGY_CHANGE_MULTI = 0x14; 
    public static final int EVENT_CSG_CELL_SELECTION = 0x15; 
    public static final int EVENT_CONTACTLESS_STATE_REQUEST = 0x16;

    /**
     * Bearer type codes: 0x01 to 0x0B without gaps, then BEARER_TYPE_USB at 0x10. A range check up
     * to 0x0B therefore does not include USB.
     */
    public static final int BEARER_TYPE_CSD = 0x01;
    public static final int BEARER_TYPE_GPRS_UTRAN_EUTRAN = 0x02;
    public static final int BEARER_TYPE_DEFAULT = 0x03;
    public static final int BEARER_TYPE_LOCAL_LINK = 0x04;
    public static final int BEARER_TYPE_BLUETOOTH = 0x05;
    public static final int BEARER_TYPE_IRDA = 0x06;
    public static final int BEARER_TYPE_RS232 = 0x07;
    public static final int BEARER_TYPE_TIA_EIA_IS820 = 0x08;
    public static final int BEARER_TYPE_UTRAN_HSDPA_EUTRAN = 0x09;
    public static final int BEARER_TYPE_IWLAN = 0x0A;
    public static final int BEARER_TYPE_EUTRAN_MAPPED_UTRAN = 0x0B;
    public static final int BEARER_TYPE_USB = 0x10;

    /**
     * Transport level codes, 0x01 to 0x05. The names tell UDP from TCP, UICC client from UICC
     * server, and remote from local.
     */
    public static final int TRANSPORT_LEVEL_UDP_UICC_CLIENT_REMOTE = 0x01;
    public static final int TRANSPORT_LEVEL_TCP_UICC_CLIENT_REMOTE = 0x02;
    public static final int TRANSPORT_LEVEL_TCP_UICC_SERVER = 0x03;
    public static final int TRANSPORT_LEVEL_UDP_UICC_CLIENT_LOCAL = 0x04;
    public static final int TRANSPORT_LEVEL_TCP_UICC_CLIENT_LOCAL = 0x05;
    
    /**
     * LINK_ESTABLISHED uses only the top bit, so code should test it with (status &
     * CHANNEL_STATUS_LINK_ESTABLISHED) != 0 rather than with equality. For example, 0x81 & 0x80
     * gives 0x80, which counts as established, and the low seven bits stay free for other content.
     * LINK_NOT_ESTABLISHED is 0x00, so it is only the state where that bit is clear, not a bit of
     * its own.
     */
    public static final int CHANNEL_STATUS_LINK_NOT_ESTABLISHED = 0x00;
    public static final int CHANNEL_STATUS_LINK_ESTABLISHED = 0x80;
    
    /**
     * Further-information values for the channel status, read separately from the link bit above.
     */
    public static final int CHANNEL_STATUS_FURTHER_INFO_NO_INFO = 0x00;
    public static final int CHANNEL_STATUS_FURTHER_INFO_LINK_DROPPED = 0x05;

    /**
     * The private constructor means no instance can be created, and no subclass can be declared
     * outside this class, so the constants are always reached through the class name.
     */
    private EUICCToolkitConstants() {}
}
