package com.cytador.DDFRuntime;

import aspects.structure.data.BCDCoding;

/**
 * The Class CodingCheckBCD. This coding is for the handling of BCD codings with a check digit as the first Nibble.
 */
public class CodingCheckBCD extends BCDCoding {
    private static CodingCheckBCD instance = null;

    /**
     * This accessor obtains the only instance of this class.
     *
     * @return an instance of this class
     */
    public static CodingCheckBCD getInstance() {
        if (instance == null) {
            instance = new CodingCheckBCD();
        }

        return instance;
    }

    @Override
    public String toString(byte[] value) {
        if (value == null) {
            return "";
        }

        final StringBuffer ret = new StringBuffer(value.length * 2);

        for (int i = 0; i < value.length; i++) {
            int unsignedValue = toUnsigned(value[i]);

            // The low nibble comes before the high nibble in each byte. Byte 0's low nibble is
            // shown as the check digit, not as part of the value.
            int nibble = unsignedValue & 0xF;
            if (i == 0) {
                ret.append("Check digit: " + nibble + " Value: ");
            } else {
                ret.append(toChar(nibble));
            }

            nibble = (unsignedValue & 0xF0) / 16;

            // A high nibble of 15 is padding and is dropped only in the last byte. Example:
            // {0x21,0xF3} gives "Check digit: 1 Value: 23".
            boolean isEOD = ((i == (value.length - 1)) && (nibble == 15));

            if (isEOD == false) {
                ret.append(toChar(nibble));
            }
        }
        return ret.toString();
    }
}
