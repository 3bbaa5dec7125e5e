package com.cytador.DDFRuntime;

import aspects.structure.data.NumericCoding;

/**
 * The Class CodingHexSplit. This class forms derived field coder that produces hexidecimal words on output.
 */
public class CodingHexSplit extends NumericCoding {
    private static CodingHexSplit instance = null;

    /**
     * Instance.
     *
     * @return a hexidecimal instance of a coder
     */
    public static CodingHexSplit getInstance() {
        if (instance == null) {
            instance = new CodingHexSplit();
        }

        return instance;
    }

    /**
     * The Constructor.
     */
    public CodingHexSplit() {
        // Same as CodingHex except that word mode puts a single space between values.
        super(16, true, "", "", " ", 16);
    }
}
