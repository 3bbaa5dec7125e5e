/*
 * Status-word constants and APDU header offsets shared by the file system classes.
 */
package aspects.filesystem;

/**
 * Various constants defined by ISO 7816.
 */
public class ISO
{

    /**
     * Status words are stored as short, so values of 0x8000 and above wrap negative. For example,
     * 0x9000 is 36864 and becomes 36864 - 65536 = -28672. Compare against the constant, or mask
     * with 0xFFFF before treating it as an unsigned number.
     */
    public static final short SW_NO_ERROR = (short) 0x9000;

    public static final short SW_BYTES_REMAINING_00 = (short) 0x6100;

    public static final short SW_WRONG_LENGTH = (short) 0x6700;

    public static final short SW_FILE_INVALID = (short) 0x6983;

    public static final short SW_DATA_INVALID = (short) 0x6984;

    public static final short SW_CONDITIONS_NOT_SATISFIED = (short) 0x6985;

    public static final short SW_WRONG_DATA = (short) 0x6A80;

    /**
     * Each default operation in File throws an ISOException with this status, so a file type that
     * does not override an operation reports it.
     */
    public static final short SW_FUNC_NOT_SUPPORTED = (short) 0x6A81;

    public static final short SW_FILE_NOT_FOUND = (short) 0x6A82;

    public static final short SW_RECORD_NOT_FOUND = (short) 0x6A83;

    public static final short SW_INCORRECT_P1P2 = (short) 0x6A86;

    public static final short SW_REFERENCED_DATA_NOT_FOUND = (short) 0x6A88;

    public static final short SW_WRONG_P1P2 = (short) 0x6B00;

    public static final short SW_CORRECT_LENGTH_00 = (short) 0x6C00;

    public static final short SW_INS_NOT_SUPPORTED = (short) 0x6D00;

    public static final short SW_CLA_NOT_SUPPORTED = (short) 0x6E00;

    public static final short SW_UNKNOWN = (short) 0x6F00;

    public static final short SW_FILE_FULL = (short) 0x6A84;

    public static final short SW_SECURITY_STATUS_NOT_SATISFIED = (short) 0x6982;

    public static final short SW_NO_CURRENT_EF = (short) 0x6986;

    /**
     * CLA offset within an APDU.
     */
    public static final byte OFFSET_CLA = 0;

    /**
     * INS offset within an APDU.
     */
    public static final byte OFFSET_INS = 1;

    /**
     * P1 offset within an APDU.
     */
    public static final byte OFFSET_P1 = 2;

    /**
     * P2 offset within an APDU.
     */
    public static final byte OFFSET_P2 = 3;

    /**
     * LC offset within an APDU.
     */
    public static final byte OFFSET_LC = 4;

    /**
     * Body offset within an APDU.
     */
    public static final byte OFFSET_CDATA = 5;
    
    public static final short SW_COMMAND_INCOMPATIBLE = (short) 0x6981;

}
