/*
 * Collects the string keywords of the IDF format, grouped as definition names, attribute names and
 * allowed attribute values, together with default values and the lists of names that have
 * defaults. The parser compares tokens against some of these strings, so changing one changes
 * which input it accepts.
 */
package com.cytador.applications.threeg.idf;

public interface IDFConstants {
    
    // The objects/containers
    public static final String ALGORITHM = "Algorithm";
    /**
     * Definition names that follow Define in an IDF file; of these the parser treats only
     * BERTLVFile specially.
     */
    public static final String APPLICATION = "Application";
    public static final String APP_POWER_CONS = "ApplicationPowerConsumption";
    public static final String ATR = "ATR";
    /**
     * Compared with equals, so a definition spelled BERTLVFILE is not treated as a BER-TLV file.
     */
    public static final String BER_TLV_FILE = "BERTLVFile";
    public static final String CLOCK_STOP = "ClockStopMode";
    public static final String CYCLIC_FILE = "CyclicFile";
    public static final String DF = "DF";
    public static final String EF = "EF";
    public static final String LINEAR_FIXED_FILE = "LinearFixedFile";
    public static final String MF = "MF";
    public static final String MIN_CLOCK_FREQUENCY = "ApplicationMinimumClockFrequency";
    public static final String PIN = "PIN";
    public static final String PIN_2 = "PIN2";
    public static final String PINS = "PINs";
    public static final String TRANSPARENT_FILE = "TransparentFile";
    public static final String UNBLOCK_PIN = "UnblockPIN";
    public static final String UNIVERSAL_PIN = "UniversalPIN";
    public static final String USAGE_QUALIFIER = "UsageQualifier";
    public static final String VOLTAGE = "Voltage";
    
    // The common attributes
    public static final String ALIAS = "Alias";
    public static final String ATTEMPTS_REMAINING = "AttemptsRemaining";
    /**
     * The parser matches Tag ignoring case and, inside a BERTLVFile definition, then requires the
     * next attribute to be exactly Value.
     */
    public static final String BER_TLV_TAG = "Tag";
    /**
     * Same string as VALUE below; the parser uses this constant.
     */
    public static final String BER_TLV_VALUE = "Value";
    public static final String CLASS = "Class";
    public static final String DATA = "Data";
    public static final String DF_NAME = "DFName";
    public static final String FILE_ID = "FileID";
    public static final String KEY = "Key";
    public static final String KEY_REFERENCE = "KeyReference";
    public static final String LIFE_CYCLE_STATUS = "LifeCycleStatus";
    public static final String PARENT = "Parent";
    public static final String RECORD = "Record";
    public static final String SECURITY_TYPE = "SecurityType";
    public static final String SECURITY_VALUE = "SecurityValue";
    public static final String SFI = "SFI";
    public static final String SHAREABLE = "Shareable";
    public static final String STATUS = "Status";
    public static final String TEST_RES_LENGTH = "TestRESLength";
    public static final String TYPE = "Type";
    public static final String VALUE = "Value";
    
    /**
     * The parser appends each space inside a value as a ' ' character, so these multi-word values
     * arrive with their spaces kept.
     */
    public static final String ALLOWED = "Allowed";
    public static final String ALLOWED_LOW = "Allowed Low Preferred";
    public static final String ALLOWED_HIGH = "Allowed High Preferred";
    public static final String NOT_ALLOWED = "Not Allowed";
    public static final String NOT_ALLOWED_LOW = "Not Allowed Unless Low";
    public static final String NOT_ALLOWED_HIGH = "Not Allowed Unless High";
    
    // Voltage class values
    public static final String VOLTAGE_CLASS_A = "A";
    public static final String VOLTAGE_CLASS_B = "B";
    public static final String VOLTAGE_CLASS_C = "C";
    
    public static final String POWER_CONSUMPTION = "PowerConsumption";
    public static final String REFERENCE_FREQUENCY = "ReferenceFrequency";
    public static final String MIN_FREQUENCY = "MinimumFrequency";
    
    // Status values
    public static final String ACTIVATED = "Activated";
    public static final String CREATION = "Creation";
    public static final String DEACTIVATED = "Deactivated";
    public static final String DISABLED = "Disabled";
    public static final String ENABLED = "Enabled";
    public static final String FALSE = "False";
    public static final String INITIALISATION = "Initialisation";
    public static final String INTERNAL = "Internal";
    public static final String NONE = "None";
    public static final String REPLACED_BY = "ReplacedBy";
    public static final String TERMINATION = "Termination";
    public static final String TRUE = "True";
    public static final String WORKING = "Working";
    
    // Security types
    public static final String COMPACT = "Compact";
    public static final String SECURITY_READ = "SecurityRead";
    public static final String SECURITY_UPDATE = "SecurityUpdate";
    public static final String SECURITY_ACTIVATE = "SecurityActivate";
    public static final String SECURITY_DEACTIVATE = "SecurityDeactivate";
    
    // Compact security values
    public static final String COMPACT_ALWAYS = "Always";
    /**
     * These share their strings with EXPANDED_ALWAYS, EXPANDED_NEVER and EXPANDED_PIN, and
     * COMPACT_PIN equals the PIN definition name, so an equal string alone does not show which
     * group a value came from.
     */
    public static final String COMPACT_NEVER = "Never";
    public static final String COMPACT_PIN = "PIN";
    
    // Expanded security types
    public static final String EXPANDED = "Expanded";
    public static final String EXPANDED_AM_BYTE = "SecurityAMByte";
    public static final String EXPANDED_READ = "Read";
    public static final String EXPANDED_UPDATE = "Update";
    public static final String EXPANDED_ACTIVATE = "Activate";
    public static final String EXPANDED_DEACTIVATE = "Deactivate";
    public static final String EXPANDED_COMMAND_MASK = "SecurityCommandMask";
    public static final String EXPANDED_COMMAND = "SecurityCommand";
    public static final String EXPANDED_CLA = "CLA";
    public static final String EXPANDED_INS = "INS";
    public static final String EXPANDED_P1 = "P1";
    public static final String EXPANDED_P2 = "P2";
    public static final String EXPANDED_SC_DO = "SecuritySCDO";
    
    // Expanded security condition values
    public static final String EXPANDED_ALWAYS = "Always";
    public static final String EXPANDED_NEVER = "Never";
    public static final String EXPANDED_OR = "OR";
    public static final String EXPANDED_AND = "AND";
    public static final String EXPANDED_PIN = "PIN";
    public static final String EXPANDED_PIN2 = "PIN2";
    /**
     * The parser keeps every space of a value, so 'PIN  Appl' written with two spaces yields a
     * string that differs from this constant.
     */
    public static final String EXPANDED_PIN_APPL = "PIN Appl";
    public static final String EXPANDED_PIN2_APPL = "PIN2 Appl";
    public static final String EXPANDED_UNIVERSAL_PIN = "Universal PIN";
    public static final String EXPANDED_ADM = "ADM";
    
    // Expanded usage qualifier values
    public static final String EXPANDED_UQ_NONE = "None";
    public static final String EXPANDED_UQ_VERIFICATION = "Verification";
    public static final String EXPANDED_UQ_COMPUTATION = "Computation";
    public static final String EXPANDED_UQ_SM_RESPONSE = "SMResponse";
    public static final String EXPANDED_UQ_SM_COMMAND = "SMCommand";
    public static final String EXPANDED_UQ_PIN = "PIN";
    public static final String EXPANDED_UQ_BIOMETRIC = "Biometric";
    
    // Referenced security condition values
    public static final String REFERENCED = "Referenced";
    public static final String REFERENCED_FILE_ID = "SecurityFileID";
    public static final String REFERENCED_RECORD = "SecurityRecord";
    public static final String REFERENCED_SE_ID = "SecuritySEID";
    
    
    /**
     * Fourteen default ATR bytes; values above 0x7F need the (byte) cast because Java bytes are
     * signed.
     */
    public static final byte[] DEFAULT_ATR = {0x3B, (byte) 0x97, (byte) 0x95, (byte) 0x80, 0x1F, 0x42, (byte) 0x80, 0x31, (byte) 0xC0, 0x73, (byte) 0xBE, 0x20, 0x00, 0x78};
    /**
     * Sixteen-byte default key.
     */
    public static final byte[] DEFAULT_KEY =  {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7, 8};
    public static final int DEFAULT_TEST_RES_LENGTH = 64;
    /**
     * String defaults reuse the value constants above, so a default and the same value spelled out
     * in a file compare equal.
     */
    public static final String DEFAULT_SHAREABLE = IDFConstants.TRUE;
    public static final int DEFAULT_TYPE = 0;
    public static final String DEFAULT_LIFE_CYCLE_STATUS = IDFConstants.NONE;
    public static final String DEFAULT_STATUS = IDFConstants.ENABLED;
    /**
     * AttemptsRemaining defaults: 3 for PIN entries and 10 for UnblockPIN entries, both plain
     * ints.
     */
    public static final int DEFAULT_PIN_ATTEMPTS_REMAINING = 3;
    public static final int DEFAULT_UNBLOCK_PIN_ATTEMPTS_REMAINING = 10;
    /**
     * Equals 8; kept as an int, unlike the string defaults.
     */
    public static final int DEFAULT_USAGE_QUALIFIER = 0x08;
    
    /**
     * Nine attribute names that have defaults; each except SFI and PINs has a DEFAULT_ constant
     * above, and AttemptsRemaining has two.
     */
    public static final String[] ATTRIBUTES_WITH_DEFAULT_VALUES = {ATTEMPTS_REMAINING, 
        LIFE_CYCLE_STATUS,
        SFI,
        SHAREABLE,
        STATUS,
        TYPE,
        PINS,
        KEY,
        TEST_RES_LENGTH};
    
    /**
     * Definition names, as opposed to attribute names, that have defaults; only UsageQualifier,
     * with DEFAULT_USAGE_QUALIFIER. Brackets after the name declare the same String[] type.
     */
    public static final String OTHER_COMPONENTS_WITH_DEFAULT_VALUES[] = {USAGE_QUALIFIER};
    
}
