package com.cytador.DDFRuntime;

import aspects.structure.data.NumericCoding;

/**
 * The Class CodingDecimal. This class forms derived field coder that produces decimal on output.
 */
public class CodingDecimal extends NumericCoding {
    private static CodingDecimal instance = null;

    /**
     * Instance.
     *
     * @return a decimal instance of a coder
     */
    public static CodingDecimal getInstance() {
        if (instance == null) {
            instance = new CodingDecimal();
        }

        return instance;
    }

    /**
     * The Constructor.
     */
    public CodingDecimal() {
        // Radix 10 with a "d" suffix, so 16 is shown as "16d"; this matches CodingRecordNumber.
        super(10, false, "", "d", "", 16);
    }
}
