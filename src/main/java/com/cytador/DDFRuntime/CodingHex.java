package com.cytador.DDFRuntime;

import aspects.structure.data.NumericCoding;

/**
 * The Class CodingHex. This class forms derived field coder that produces hexidecimal on output.
 */
public class CodingHex extends NumericCoding {
    private static CodingHex instance = null;

    /**
     * Instance.
     *
     * @return a hexidecimal instance of a coder
     */
    public static CodingHex getInstance() {
        if (instance == null) {
            instance = new CodingHex();
        }

        return instance;
    }

    /**
     * The Constructor.
     */
    public CodingHex() {
        // Radix 16 with no prefix, suffix or spacer, so the digits form one unbroken run.
        super(16, false, "", "", "", 16);
    }
}
