package com.cytador.DDFRuntime;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteCoding;

import com.cytador.textcoding.GSM7BitAlphabetPacked;
import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.textcoding.UCS20x80Alphabet;

import java.util.StringTokenizer;

/**
 * This class handles the characters in the UCS2 / 7Bit Alphabet packed/unpacked coding alphabet and yields a string
 * representation with the same encoding. The coding used is selected by a <code>DCSQuery</code> object, which can be
 * replaced using <code>setDCS</code>.
 *
 * @see com.cytador.textcoding.GSM7BitAlphabetUnpacked
 * @see com.cytador.textcoding.GSM7BitAlphabetPacked
 * @see UCS20x80Alphabet
 * @see CodingAlphaText
 */

public class DCSTextCoding implements ByteCoding {
    static final long serialVersionUID = 5738462952293668718L;

    /**
     * The alphabet converters are shared, and only the DCSQuery differs between instances.
     */
    private static final GSM7BitAlphabetUnpacked gsmUn = GSM7BitAlphabetUnpacked.getInstance();
    private static final GSM7BitAlphabetPacked gsmP = GSM7BitAlphabetPacked.getInstance();
    private static final UCS20x80Alphabet ucs20x80 = UCS20x80Alphabet.getInstance();

    private DCSQuery dcs;

    /**
     * Shared codings for fixed SMS data coding schemes.
     */
    public static final DCSTextCoding SMS7 = new DCSTextCoding(new SMS_DCS(0));
    /**
     * SMS8 is the shared coder used by CodingText and CodingAlphaText, so changing it affects
     * both.
     */
    public static final DCSTextCoding SMS8 = new DCSTextCoding(new SMS_DCS(4));


    /**
     * This constructor is the one to use for general usage.
     *
     * @param dcs the DCSQuery object to use to select the correct coding to use
     */
    public DCSTextCoding(DCSQuery dcs) {
        this.dcs = dcs;
    }

    /**
     * Converts a single byte into its appropriate character representation using the packed status of the current DCS
     *
     * @param value the byte to be converted
     * @return the character that corresponds to the supplied value
     */
    public String toString(byte value) {
        // The DCS is checked on every call rather than cached, so a change in the fields behind it
        // takes effect immediately.
        if (dcs.isUcs2() == true) {
            return "N/A"; //single bytes are not converted in UCS2
        }

        // default is to return the character of the byte
        return gsmUn.toString(value);
    }

    /**
     * Converts a single byte array into its appropriate character representation using the packed status of the current DCS
     *
     * @param value the byte array to be converted
     * @return the string that corresponds to the supplied value
     */
    @Override
    public String toString(byte[] value) {
        if ((value == null) || (value.length == 0)) {
            return "";
        }

        //if UCS2 ignore all other settings and call the UCS2 toString
        if (dcs.isUcs2() == true) {
            // UCS2 takes priority over the packed flag. Trailing 0xFF padding is removed before
            // decoding.
            value = stripFFs(value);
            return ucs20x80.toString(value);
        }

        //if packed string then unpack and remove trailing 0x7F padding.
        if (dcs.isPacked() == true) {
            // Packed data is unpacked first, and only then is the trailing 0x7F padding stripped,
            // because that padding appears only after unpacking.
            value = gsmP.unpack(value);
            value = strip7Fs(value);
        } else {
            value = stripFFs(value);
        }

        return gsmUn.toString(value);
    }

    private byte[] stripFFs(byte[] value) {
        //remove trailing 0xFF padding
        int size = 0;
        // Counts the trailing 0xFF bytes. Example: {0x41,0xFF,0xFF} keeps 1 byte, and an all-0xFF
        // array gives an empty one.
        for (int i = value.length - 1; (i >= 0) && (value[i] == (byte) 0xFF); i--) {
            size++;
        }
        byte[] tempValue = new byte[value.length - size];
        System.arraycopy(value, 0, tempValue, 0, tempValue.length);

        return tempValue;
    }

    private byte[] strip7Fs(byte[] value) {
        //remove trailing 0x7F padding
        int size = 0;
        for (int i = value.length - 1; (i >= 0) && (value[i] == (byte) 0x7F); i--) {
            size++;
        }
        byte[] tempValue = new byte[value.length - size];
        System.arraycopy(value, 0, tempValue, 0, tempValue.length);

        return tempValue;
    }

    /**
     * Converts a single string into its appropriate byte array representation using the packed status of the current DCS
     *
     * @param value the string to be converted
     * @return the byte array that corresponds to the supplied value
     */
    public byte[] toByteArray(String value) {

        // Checked in the same order as toString, UCS2 before packed, so that encoding and decoding
        // agree.
        if (dcs.isUcs2()) {
            return ucs20x80.toByteArray(value);
        } else if (dcs.isPacked()) {
            return gsmP.toByteArray(value);
        } else {
            return gsmUn.toByteArray(value);
        }
    }

    /**
     * Sets the dcs field to another source of a DCS
     *
     * @param newdcs the new DCSQuery object
     * @return true if setting suceeded
     */
    public boolean setDCS(DCSQuery newdcs) {
        // Always succeeds, and a null newdcs is accepted, after which every coding call will
        // throw.
        dcs = newdcs;
        return true;
    }

    /**
     * Returns the DSCQuery object for this
     *
     * @return the DCSQuery object for this
     */
    public DCSQuery getDCS() {
        return dcs;
    }

    @Override
    public int numberOfLinesOfText(byte[] data) {
        String dataAsString = toString(data);
        // CR and LF both count as separators, and runs of them never produce empty lines. Example:
        // "a\r\nb" is 2 lines.
        StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");
        return tokenizer.countTokens();
    }

    @Override
    public String getLineOfText(byte[] data, int lineNumber) throws IndexOutOfBoundsException {
        String dataAsString = toString(data);
        StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");
        // Valid line numbers run from 0 to countTokens minus 1; any higher line number throws.
        if (lineNumber < tokenizer.countTokens()) {
            for (int i = 0; i < lineNumber; i++) {
                tokenizer.nextToken();
            }

            return tokenizer.nextToken();
        } else {
            throw new IndexOutOfBoundsException("Requested line " + lineNumber + "but there are only " + tokenizer.countTokens() + " lines.");

        }
    }

    @Override
    public byte[] toByteArray(String data, byte[] oldValue) throws IllegalArgumentException {
        // oldValue is ignored; the result depends only on the text and the current DCS.
        if (data != null) {
            return toByteArray(data);
        } else {
            throw new IllegalArgumentException("The supplied string is null");
        }
    }

    @Override
    public FieldEditor getByteEditor(Field field) {
        return new TextFieldEditor(field);
    }
}
