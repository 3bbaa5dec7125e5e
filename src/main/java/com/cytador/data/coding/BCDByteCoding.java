package com.cytador.data.coding;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.TemplateException;

/**
 * A class for translation of byte coded BCD (Binary Coded Decimals).
 *
 */
public class BCDByteCoding extends AbstractByteCoding {

    private final BCDNibbleOrder nibbleOrder;
    private String emptyValueString = "No coded value";

    /**
     * Constructs an instance of this class, specifying that all bytes in the provider are to be used (as opposed to a
     * given number) and that the significance is to be applied in the given way to the bytes. (See
     * {@link BCDNibbleOrder} for further information.
     *
     * @param nibbleOrder the significance of the bytes.
     */
    public BCDByteCoding(final BCDNibbleOrder nibbleOrder) {
        super();

        this.nibbleOrder = nibbleOrder;
    }


    /**
     * Constructs an instance of this class, specifying the number of bytes to be used from the provider and that the
     * significance is to be applied in the given way to the bytes. (See {@link BCDNibbleOrder} for further
     * information.
     *
     * @param numberOfBytesToUse the number of bytes to use.
     * @param nibbleOrder        the significance of the bytes.
     */
    public BCDByteCoding(final int numberOfBytesToUse, final BCDNibbleOrder nibbleOrder) {
        super(numberOfBytesToUse);

        this.nibbleOrder = nibbleOrder;
    }

    /**
     * Constructs an instance of this class, specifying the number of bytes to be used from the provider and that the
     * significance is to be applied in the given way to the bytes. (See {@link BCDNibbleOrder} for further
     * information, also specifies the text to provide for a translation of a "no coded value" (i.e. one consisting
     * entirely of 'f'). 
     *
     * @param numberOfBytesToUse the number of bytes to use.
     * @param nibbleOrder        the significance of the bytes.
     * @param emptyValueString   the text to use as a translation for "no coded value".
     */
    public BCDByteCoding(final int numberOfBytesToUse, final BCDNibbleOrder nibbleOrder,
                         final String emptyValueString) {
        super(numberOfBytesToUse);

        this.nibbleOrder = nibbleOrder;
        this.emptyValueString = emptyValueString;
    }

    @Override
    public String translate(final byte[] value) throws TemplateException {
        if (value.length < 1) {
            throw new TemplateException("Insufficient bytes available");
        }

        String bcdDigits = ""; //this will be where we store the digits ASCII as we go
        for (byte b : value) {
            // Each byte gives two digits. The first pass takes the nibble named by nibbleOrder and
            // the second takes the other one. For example, 0x21 gives "12" with LOWER_NIBBLE_FIRST
            // and "21" with UPPER_NIBBLE_FIRST.
            boolean[] falseTrue = new boolean[] {true, false};
            for (boolean firstDigit : falseTrue) {
                int digit;
                //get the next nibble
                if (nibbleOrder == BCDNibbleOrder.LOWER_NIBBLE_FIRST) {
                    digit = firstDigit ? (b & 0xf) : ((b >> 4) & 0xf);
                } else {
                    digit = firstDigit ? ((b >> 4) & 0xf) : (b & 0xf);
                }

                // Nibbles above 9 come out as 'a' to 'f', so padding nibbles of 0xf appear as 'f'.
                bcdDigits += Integer.toHexString(digit);
            }
        }

        //remove initial and trailing 'f' chars.
        bcdDigits = bcdDigits.replaceAll("^f+", "");
        // Only leading and trailing 'f' padding is removed. An 'f' in the middle survives and
        // makes the result fail the digit check below.
        bcdDigits = bcdDigits.replaceAll("f+$", "");

        // Input made entirely of 0xf nibbles means "no coded value".
        if (bcdDigits.equals("")) {
            return this.emptyValueString;
        }

        // Any remaining non-decimal nibble makes the whole input be shown as hex instead of as
        // digits.
        if (!bcdDigits.matches("[0-9]+")) {
            return HexStrings.toHexString(value);
        }

        return bcdDigits;
    }
}
