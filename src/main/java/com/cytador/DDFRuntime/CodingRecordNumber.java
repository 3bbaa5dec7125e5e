package com.cytador.DDFRuntime;

import aspects.structure.data.NumericCoding;

/**
 * Record numbers to be displayed with 'd' suffix.
 */
public class CodingRecordNumber extends NumericCoding {
    private static CodingRecordNumber instance = null;

    /**
     * Instance.
     *
     * @return a decimal instance of a coder
     */
    public static CodingRecordNumber getInstance() {
        if (instance == null) {
            instance = new CodingRecordNumber();
        }

        return instance;
    }

    /**
     * The Constructor.
     */
    public CodingRecordNumber() {
        // Same arguments as CodingDecimal, so record numbers are shown in decimal with a 'd'
        // suffix.
        super(10, false, "", "d", "", 16);
    }
}
