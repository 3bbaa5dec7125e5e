package aspects.filesystem;

/**
 * ISOException for returning ISO7816 errors.
 */
public class ISOException extends Exception {

    /**
     * Holds the status word as a signed short, so values 0x8000 and above read back negative from
     * getReason.
     */
    private short reason;


    /**
     * Constructs an ISOException with the specified short indicating the
     * reason for the halt.
     *
     * @param sw short value indicating the exception
     */
    public ISOException(short sw) {
        reason = sw;
    }

    /**
     * Constructs an ISOException with the specified integer parameter
     * indicating the the reason for the halt. The two high bytes
     * of the parameter are ignored.
     */
    public ISOException(int sw) {
        reason = (short) sw;
    }

    /**
     * Returns the short value indicating the reason for the halt.
     *
     * @return reason the short value indicating the reason for the halt
     */
    public short getReason() {
        return reason;
    }

    /**
     * Returns the reason for the halt as an unsigned status word.
     *
     * @return the status word in the range 0x0000 to 0xFFFF
     */
    public int getStatusWord() {
        // Masking undoes sign extension, e.g. reason (short) 0x9000 gives 36864 rather than
        // -28672.
        return (int) (reason & 0xFFFF);
    }

    public String toString() {
        // The short widens to int with sign extension first, so 0x9000 prints as "0xffff9000".
        return "0x" + Integer.toHexString(reason);
    }
}
