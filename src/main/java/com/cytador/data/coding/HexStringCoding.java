package com.cytador.data.coding;

import com.cytador.utilities.HexStrings;

/**
 * A type of class designed to write byte arrays in their most readable form in a hex string. The point of writing the
 * <code>value</code> to be a translation of <code>value.toString()</code> is for times when a long byte array is
 * cryptic and a shorter form would make life easier (e.g. an MD5 hash or a GUID).
 *
 */
public class HexStringCoding extends AbstractByteCoding {

    /**
     * A general instance of this class applicable for longer byte arrays.
     */
    private final static HexStringCoding INSTANCE = new HexStringCoding();

    /**
     * Use this instance of the class for situations where only the first byte in byte array should be considered.
     */
    private final static HexStringCoding SINGLE_BYTE_INSTANCE = new HexStringCoding(1);

    private final boolean spaced;

    private static final String SINGLE_QUOTE = "\'";

    /**
     * Returns a single quoted hex string of the spaced format for <code>value</code>.
     *
     * <p>
     * In many ways, this is the opposite to the
     * {@link com.cytador.utilities.HexStrings#fromHexString(String)} method: where other methods take a hex
     * string and turn it into a array of bytes, this method does the opposite.
     * </p>
     *
     * @param value the value or coded byte array.
     * @return a single quoted hex string of the spaced format.
     * @see com.cytador.utilities.HexStrings#fromHexString(String)
     */
    public static String toHexString(byte... value) {
        // The result is the spaced form wrapped in single quotes.
        return SINGLE_QUOTE + HexStrings.toHexString(value) + SINGLE_QUOTE;
    }

    /**
     * This method creates a coded string using the format:
     * {@code<single quote><hex string upper-case: unspaced><single quote>}.<br/>
     * For example, using the inputs 1, 2, 3 the returned value would be {@code '010203'}.
     *
     * @param value value to return as a coded byte string.
     * @return coded string representation.
     */
    public static String toHexWord(byte... value) {
        return SINGLE_QUOTE + HexStrings.toUnspacedHexString(value) + SINGLE_QUOTE;
    }

    /**
     * This method creates a coded string using the format:
     * {@code<single quote><hex string upper-case: unspaced><single quote>}.
     *
     * For example, using the inputs 4101 and a length of 4, the returned value would be {@code '1005'}.
     *
     * @param value     the int containing an unsigned short value to return as a coded string.
     * @param hexLength number of characters to represent the hex string.
     * @return coded string representation.
     */
    public static String toHexWord(int value, int hexLength) {
        // For example, 4101 with a length of 4 gives '1005'.
        return SINGLE_QUOTE + HexStrings.toHexWord(value, hexLength) + SINGLE_QUOTE;
    }

    /**
     * Returns a general instance of this class applicable for longer byte arrays.
     *
     * @return a general instance of this class applicable for longer byte arrays.
     */
    public static HexStringCoding getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an instance of this class for situations where only the first byte in byte array should be considered.
     *
     * @return an instance of this class for situations where only the first byte in byte array should be considered.
     */
    public static HexStringCoding getSingleByteInstance() {
        return SINGLE_BYTE_INSTANCE;
    }

    /**
     * Consumes all of the available bytes and the returned string will be in spaced format.
     */
    public HexStringCoding() {
        // Uses the all-bytes super constructor, so an empty provider yields an empty string with
        // no quotes.
        this.spaced = true;
    }

    /**
     * Consumes number of bytes from the byte provider and returns the string in spaced format.
     *
     * @param numberOfBytesToUse number of bytes to translate into a hex string.
     */
    public HexStringCoding(final int numberOfBytesToUse) {
        this(numberOfBytesToUse, true);
    }

    /**
     * Consumes number of bytes from the byte provider and returns the string in either spaced or none-spaced format.
     *
     * @param numberOfBytesToUse number of bytes to translate into a hex string.
     * @param spaced             return the hex string spaced or without spaces between bytes.
     */
    public HexStringCoding(final int numberOfBytesToUse, final boolean spaced) {
        super(numberOfBytesToUse);

        this.spaced = spaced;
    }

    @Override
    protected String translate(final byte[] value) throws LocalisedErrorException {
        // Both formats are wrapped in single quotes.
        StringBuilder stringBuilder = new StringBuilder(SINGLE_QUOTE);
        if (this.spaced) {
            stringBuilder.append(HexStrings.toHexString(value));
        } else {
            stringBuilder.append(HexStrings.toUnspacedHexString(value));
        }

        stringBuilder.append(SINGLE_QUOTE);

        return stringBuilder.toString();
    }
}
