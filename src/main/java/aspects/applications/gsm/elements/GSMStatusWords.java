package aspects.applications.gsm.elements;

/**
 * Interface enumerating status words specific to the GSM standard.
 */
public interface GSMStatusWords
{
    /**
     * The trailing comments give the decimal value of each status word.
     */
    public static final int NORMAL_ENDING                           = 0x9000; // equals to 36864
    public static final int PROACTIVE_COMMAND                       = 0x9100; // equals to 37120
    public static final int SIM_DATA_DOWNLOAD_ERROR                 = 0x9E00; // equals to 40448
    public static final int SIM_TOOLKIT_BUSY                        = 0x9300; // equals to 37632
    /**
     * The low byte of this status word may vary, so a direct compare against this constant matches
     * only a low byte of zero.
     */
    public static final int COMMAND_SUCCESSFUL_AFTER_X_RETRIES      = 0x9200; // equals to 37376
    public static final int MEMORY_PROBLEM                          = 0x9240; // equals to 37440
    public static final int NO_EF_SELECTED                          = 0x9400; // equals to 37888
    public static final int OUT_OF_RANGE                            = 0x9402; // equals to 37890
    public static final int FILE_NOT_FOUND                          = 0x9404; // equals to 37892
    public static final int FILE_INCONSISTENT_WITH_COMMAND          = 0x9408; // equals to 37896
    public static final int NO_CHV_INITIALIZED                      = 0x9802; // equals to 38914
    public static final int ACCESS_CONDITION_NOT_FULFILLED          = 0x9804; // equals to 38916
    public static final int IN_CONTRADICTION_WITH_CHV_STATUS        = 0x9808; // equals to 38920
    public static final int IN_CONTRADICTION_WITH_INVALIDATION_STATUS = 0x9810 ; //equals to 38928
    public static final int UNSUCCESSFUL_VALIDATION                 = 0x9840; // equals to 38976
    public static final int MAX_VALUE_REACHED                       = 0x9850; // equals to 38992
    public static final int INCORRECT_P3                            = 0x6700; // equals to 26368
    public static final int INCORRECT_P1_OR_P2                      = 0x6B00; // equals to 27392
    public static final int UNKNOWN_INSTRUCTION                     = 0x6D00; // equals to 27904
    public static final int WRONG_CLASS                             = 0x6E00; // equals to 28160
    public static final int TECHNICAL_PROBLEM                       = 0x6F00; // equals to 28416

}
