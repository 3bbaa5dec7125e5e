package aspects.applications.threeg.terminal;

/**
 * Interface representing the input of data by the user, for example,
 * in response to Get Input proactive command, or as data entered to
 * construct an APDU. This is a general interface, where it is
 * suggested that the data is normally a hex- string similar to an
 * APDU that can be entered directly, but that this may not always be
 * the format of the data. In this case, this interface may not be appropriate
 * and a more application-dependent approach is to be recommended.
 */
public interface UserInput {

    /* ---------------------------------------------------- *\
     *                      Methods
    \* ---------------------------------------------------- */

    /**
     * Obtains from the user a string in a format suitable for converting to
     * a hex-string (not binary form).
     *
     * @return the user input string.
     */
    public String getHexInputAsString(String message);

    /**
     * Obtains from the user a string in a format suitable for converting to
     * a hex-string (not binary form).
     *
     * @return the user input string.
     *
     * @throws IllegalArgumentException where the parameters are illegal.
     */
    public String getHexInputAsString(String message, int minLength,
            int maxLength);

    /**
     * Obtains from the user a string for conversion to a byte array.
     *
     * @return the user input string as a byte array.
     */
    public byte[] getHexInputAsBytes(String message);

    /**
     * Obtains from the user a string for conversion to a byte array. This may
     * be accessed, for example, by using the GetInput or GetInkey functions
     * of the ETSI Toolkit.
     *
     * @return the user input string as a byte array.
     *
     * @throws IllegalArgumentException where the parameters are illegal.
     */
    public byte[] getHexInputAsBytes(String message, int minLength,
            int maxLength);
}
