package aspects.applications.threeg.scp80;

import com.cytador.utilities.Preconditions;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The status code provides the status of PoR processing by the TWI.
 */
public class ResponseStatusCode {
    /**
     * The known status codes, indexed by their numeric value.
     */
    private static final ConcurrentHashMap<Integer, ResponseStatusCode> LOOKUP = new ConcurrentHashMap<>(20);

    /**
     * PoR OK.
     */
    public static final ResponseStatusCode POR_OK = new ResponseStatusCode(0x00, "PoR OK");
    /**
     * RC / CC / DS failed.
     */
    public static final ResponseStatusCode RC_CC_DS_FAILED = new ResponseStatusCode(0x01, "RC/CC/DS failed");
    /**
     * Counter value (CNTR) low.
     */
    public static final ResponseStatusCode CNTR_LOW = new ResponseStatusCode(0x02, "CNTR low");
    /**
     * Counter value (CNTR) high.
     */
    public static final ResponseStatusCode CNTR_HIGH = new ResponseStatusCode(0x03, "CNTR high");
    /**
     * Counter value (CNTR) blocked.
     */
    public static final ResponseStatusCode CNTR_BLOCKED = new ResponseStatusCode(0x04, "CNTR Blocked");
    /**
     * Ciphering error.
     */
    public static final ResponseStatusCode CIPHERING_ERROR = new ResponseStatusCode(0x05, "Ciphering error");
    /**
     * Unidentified security error.
     */
    public static final ResponseStatusCode UNIDENTIFIED_SECURITY_ERROR = new ResponseStatusCode(0x06, "Unidentified security error");
    /**
     * Insufficient memory to process incoming message.
     */
    public static final ResponseStatusCode INSUFFICIENT_MEMORY = new ResponseStatusCode(0x07, "Insufficient memory to process incoming message");
    /**
     * More time.
     */
    public static final ResponseStatusCode MORE_TIME = new ResponseStatusCode(0x08, "More Time");
    /**
     * TAR unknown.
     */
    public static final ResponseStatusCode TAR_UNKNOWN = new ResponseStatusCode(0x09, "TAR Unknown");
    /**
     * Insufficient security level.
     */
    public static final ResponseStatusCode INSUFFICIENT_SECURITY_LEVEL = new ResponseStatusCode(0x0A, "Insufficient Security Level");
    /**
     * Actual response data to be sent using SMS-SUBMIT.
     */
    public static final ResponseStatusCode RESPONSE_DATA_SENT_USING_SMS_SUBMIT = new ResponseStatusCode(0x0B, "Actual response data to be sent using SMS-SUBMIT");
    /**
     * Actual response data to be sent using a ProcessUnstructuredSS Request invoke component.
     */
    public static final ResponseStatusCode RESPONSE_DATA_SENT_USING_PROCESS_USSD = new ResponseStatusCode(0x0C, "Actual response data to be sent using a " +
                                                                                                                 "ProcessUnstructuredSS Request " +
                                                                                                                 "invoke component.");
    /**
     * The status code.
     */
    private final int code;

    /**
     * The description of the status code.
     */
    private final String description;

    /**
     * Creates a response status code that is reserved for future use (RFU).
     * <br> The codes 0x0D to 0xBF and 0xFF are RFU.
     *
     * @param code the status code (0x0D to 0xBF and 0xFF).
     *
     * @return the response status code built with the specified data.
     *
     * @throws IllegalArgumentException if the code is not an RFU code.
     */
    public static ResponseStatusCode createRFUCode(final int code) {
        // Bounds are inclusive. Codes 0x00 to 0x0C and 0xC0 to 0xFE are rejected, as is anything
        // outside one octet.
        if (code == 0xFF || (code >= 0x0D && code <= 0xBF)) {
            return new ResponseStatusCode(code, "RFU");
        } else {
            throw new IllegalArgumentException("RFU code must be 0xFF or be in the range 0x0D to 0xBF");
        }
    }

    /**
     * Creates a response status code that is used for proprietary use (PROP).
     *
     * @param code the status code (0xC0 to 0xFE).
     *
     * @return the response status code built with the specified data.
     *
     * @throws IllegalArgumentException if the value is not in the range [0xC0, 0xFE].
     */
    public static ResponseStatusCode createProprietaryUseCode(final int code) {
        // Creating an instance registers it in LOOKUP if the code is new, so the first proprietary
        // instance for a code is the one later lookups return.
        Preconditions.checkRange("code", code, 0xC0, 0xFE);

        return new ResponseStatusCode(code, "Reserved for proprietary use");
    }

    /**
     * Retrieves a known status code, or creates a new status code of proprietary use or RFU.
     *
     * @param code the code value as an integer.
     *
     * @return the status code for the specified code.
     *
     * @throws IllegalArgumentException if the value is not in the range [0, 255],
     *                                  or if the value is not a known status code, a code for proprietary use,
     *                                  or a code that is RFU.
     */
    public static ResponseStatusCode getResponseStatusCode(final int code) {
        // Within 0 to 255 the branches below cover every value: 0x00 to 0x0C are known, 0xC0 to
        // 0xFE are proprietary, and 0x0D to 0xBF and 0xFF are RFU. The RFU branch therefore cannot
        // throw for an in-range code.
        Preconditions.checkRange("code", code, 0, 255);

        // After the first request for an RFU or proprietary code, this returns the cached instance
        // instead of creating a new one. LOOKUP is bounded at 256 entries.
        final ResponseStatusCode responseStatusCode = LOOKUP.get(code);
        if (responseStatusCode != null) {
            return responseStatusCode;
        }

        // Unknown codes are either for proprietary use or RFU.
        if (code >= 0xC0 && code <= 0xFE) {
            return createProprietaryUseCode(code);
        } else {
            return createRFUCode(code);
        }
    }

    /**
     * Creates an instance of this response status code and registers it
     * for lookup if its code is not yet known.
     *
     * @param code        the status code.
     * @param description the description of the status code.
     */
    private ResponseStatusCode(final int code, final String description) {
        this.code = code;
        this.description = description;
        // LOOKUP must already be initialised when the public constants are built during class
        // initialisation, which is why it is declared above them; moving it below would make this
        // line throw NullPointerException. putIfAbsent keeps the first instance registered for a
        // code, so the constants win over any later instance.
        LOOKUP.putIfAbsent(code, this);
    }

    /**
     * Retrieves the status code.
     *
     * @return the status code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Retrieves the description of the status code.
     *
     * @return the description of the status code.
     */
    public String getDescription() {
        return description;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ResponseStatusCode that = (ResponseStatusCode) o;

        // Equality compares the description as well as the code. Every path that yields a given
        // code uses the same description, so instances for one code compare equal.
        return code == that.code
               && description.equals(that.description);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, keeping hashCode consistent with equals.
        int result = code;
        result = 31 * result + description.hashCode();
        return result;
    }
}
