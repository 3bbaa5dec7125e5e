package com.cytador.DDFRuntime;

import aspects.structure.data.TextCoding;

import com.cytador.utilities.HexStrings;

/**
 * The Class CodingCHV. This class forms derived field coder that produces a string with a textual CHV.
 * <p/>
 * A shared coder of this type is obtained from a call to <code>CodingCHV.getInstance()</code>.
 */
public class CodingCHV extends TextCoding {
    private static CodingCHV instance = null;

    /**
     * Creates or obtains an instance of an existing coder for this class.
     *
     * @return a text coder
     */
    public static CodingCHV getInstance() {
        if (instance == null) {
            instance = new CodingCHV();
        }

        return instance;
    }

    @Override
    public String toString(byte[] data) {
        String destString;
        boolean validUnicode = true;
        int i = 0;

        if (data == null) {
            return "";
        }

        // Scanning stops at the first 0xFF byte, treated as padding; i ends as the text length.
        // Example: {0x31,0x32,0xFF} gives "12" in quotes.
        for (i = 0; (i < data.length) && ((data[i] & 0xFF) != 0xFF); i++) {
            if (Character.isDefined(data[i]) == false) {
                validUnicode = false;
            }
        }

        if (validUnicode) {
            // Only bytes before the first 0xFF are quoted. If any of them fails
            // Character.isDefined, the whole array, padding included, is shown in hex.
            destString = "\"" + new String(data, 0, i) + "\"";
        } else {
            destString = HexStrings.toHexString(data);
        }

        return destString;
    }

    @Override
    public String getLineOfText(byte[] data, int lineNumber) throws IndexOutOfBoundsException {
        // lineNumber is ignored; every line is the whole quoted or hex form.
        return toString(data);
    }
}
