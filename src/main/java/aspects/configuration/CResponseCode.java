package aspects.configuration;

import aspects.configuration.errors.CheckingError;
import aspects.configuration.errors.ErrorLevel;
import aspects.configuration.errors.ExecutionError;
import aspects.configuration.errors.NoError;
import aspects.configuration.errors.UnspecifiedError;
import aspects.configuration.errors.Warning;

import java.io.Serializable;

/**
 * Response codes contained within the library:
 * <p>
 * The CResponseCode class associates a particular status code with a meaning,
 * and how severe that response is.
 * A response code may leave SW2 unspecified, so that it matches on SW1 only.
 */

public class CResponseCode implements Serializable, Cloneable {

    static final long serialVersionUID = 6110422334987280401L;

    /**
     * This defines the unspecified error level (that is "this is an invalid ISO7816 status word).
     */
    public static final ErrorLevel notSpecified = new UnspecifiedError();

    /**
     * This defines the normal error level, as in a passing code.
     */
    public static final NoError normal = new NoError();

    /**
     * This defines the warning error level.
     */
    public static final Warning warning = new Warning();

    /**
     * This defines the execution error level, as in 'something is wrong
     * internally on the card'
     */
    public static final ExecutionError executionError = new ExecutionError();

    /**
     * This defines the checking error level, as in 'The card noticed a
     * problem with the terminal's data/command'.
     */
    public static final CheckingError checkingError = new CheckingError();

    /**
     * First status byte.
     */
    private byte codeSW1;
    /**
     * Second status byte.
     */
    private byte codeSW2;

    /**
     * Set when the value of SW2 is purposefully left unset.
     */
    private boolean unspecifiedSW2 = false;

    /**
     * Description of the code's meaning
     */
    private String meaning;

    /**
     * The severity of the error.  This is separate from its meaning.
     */
    private ErrorLevel level;


    /**
     * Create a response code with both status bytes specified.
     *
     * @param SW1: the first byte of the status word
     * @param SW2: the second byte of the status word
     * @param s  : A String giving the meaning of the response code.
     * @param e  : the severity level of the response code.
     */
    public CResponseCode(byte SW1, byte SW2, String s, ErrorLevel e) {
        codeSW1 = SW1;
        codeSW2 = SW2;
        meaning = s;
        level = e;
    }

    /**
     * Create a response code for SW1 only; SW2 is left unspecified.
     *
     * @param SW1: the first byte of the error code
     * @param s  : A String giving the meaning of the response code.
     * @param e  : the severity level of the error.
     */
    public CResponseCode(byte SW1, String s, ErrorLevel e) {
        codeSW1 = SW1;
        // SW2 holds 0 only as filler; unspecifiedSW2 marks the byte as not part of the code, so
        // SW2 matches any value.
        codeSW2 = (byte) 0x0;  //default to this
        unspecifiedSW2 = true;
        meaning = s;
        level = e;
    }

    /**
     * Create a response code for SW1 only, with an unspecified severity; SW2 is
     * left unspecified.
     *
     * @param SW1: the first byte of the error code
     * @param s  : A String giving the meaning of the response code.
     */
    public CResponseCode(byte SW1, String s) {
        codeSW1 = SW1;
        codeSW2 = (byte) 0x0;  //default to this
        unspecifiedSW2 = true;
        meaning = s;
        // Severity comes from CResponseTable.notSpecified rather than this class's own constant.
        level = CResponseTable.notSpecified;
    }

    /**
     * This will display the response with its severity and a string describing the
     * response.
     *
     */
    @Override
    public String toString() {
        // Assumes level is non-null; a code built with a null ErrorLevel throws here.
        return (meaning + " [" + level.completionMessage() + " - " + level.levelMessage() + "] ");
    }

    /**
     * Returns a description for this CResponseCode.
     *
     */
    public String name() {
        return meaning;
    }

    /**
     * This will display the severity of the error.
     *
     */
    public String toStringSeverity() {
        return level.levelMessage();
    }

    public boolean completed() {
        // A code without a level reads as neither completed nor a warning.
        if (level == null) {
            return false;
        } else {
            return level.completed();
        }
    }

    public boolean isWarning() {
        if (level == null) {
            return false;
        } else {
            return level.isWarning();
        }
    }

    /**
     * Matches on SW1 alone, ignoring SW2 and whether SW2 was specified.
     */
    public boolean equals(byte msb) {
        if (msb == codeSW1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This will compare this object with another and be true only if they have identical
     * SW1, SW2 bytes.  It will not match wildcards, only precisely matching values.
     * To match on SW1 only, use the (byte) method.
     *
     */
    public boolean equals(CResponseCode code) {
        // Compares raw bytes, so a code built for SW1 only compares its filler SW2 of 0 and does
        // not act as a wildcard.
        if (code.getSW1() == codeSW1 && code.getSW2() == codeSW2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accessor for the first status byte.
     *
     */
    public byte getSW1() {
        return codeSW1;
    }

    /**
     * Accessor for the second status byte.
     *
     */
    public byte getSW2() {
        return codeSW2;
    }

    /**
     * Sets the value of SW2.
     *
     */
    void setSW2(byte sw2) {
        codeSW2 = sw2;
    }

    /**
     * True if the code was created without a value for SW2, so that the
     * second byte of the status word indicates the contents of the response.
     **/
    public boolean valueIndicatedBySW2() {
        return unspecifiedSW2;
    }


    /**
     * Returns the error level implied by the given SW1 value.
     */
    public static ErrorLevel getErrorLevel(int sw1) {
        // Maps SW1 alone to a severity: 61 normal, 62-63 warning, 64-65 execution error, 67-6F
        // checking error. Every other value, including 66, 90 and anything outside 0-255, gives
        // notSpecified.
        switch (sw1) {
            case 0x61:
                return normal;
            case 0x62:
                // fall through
            case 0x63:
                return warning;
            case 0x64:
                // fall through
            case 0x65:
                return executionError;
            case 0x67:
                // fall through
            case 0x68:
                // fall through
            case 0x69:
                // fall through
            case 0x6A:
                // fall through
            case 0x6B:
                // fall through
            case 0x6C:
                // fall through
            case 0x6D:
                // fall through
            case 0x6E:
                // fall through
            case 0x6F:
                return checkingError;
            default:
                return notSpecified;
        }
    }

    /**
     * Accessor for the errorLevel.
     *
     */
    public ErrorLevel getErrorLevel() {
        return level;
    }

    /**
     * This tells you if the response code is a request to get more data
     * from the smartcard.
     *
     */
    public boolean isGetResponseRequest() {
        return false;
    }

    /**
     * This tells you if the response code is a request to resend
     * to smartcard.
     *
     */
    public boolean isResendRequest() {
        return false;
    }

    // Creates a copy of this response code
    public CResponseCode copy() {
        try {
            // The copy is shallow: meaning and level are shared with the original, which is fine
            // for the immutable String and the shared level constants.
            return (CResponseCode) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error("Logic error: cannot clone");
        }
    }

}
