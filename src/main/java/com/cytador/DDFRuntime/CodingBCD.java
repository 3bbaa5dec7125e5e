package com.cytador.DDFRuntime;

import aspects.structure.data.BCDCoding;

/**
 * The Class CodingBCD. This class forms derived field coder that produces BCD digits on output.
 */
public class CodingBCD extends BCDCoding {
    /**
     * Lazily created shared coder; this class adds no behaviour beyond BCDCoding.
     */
    private static CodingBCD instance = null;

    /**
     * Instance.
     *
     * @return a BCD instance of a coder
     */
    public static CodingBCD getInstance() {
        if (instance == null) {
            instance = new CodingBCD();
        }

        return instance;
    }
}
