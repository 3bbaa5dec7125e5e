/*
 * Renders a boolean array as text using the inherited prefix, suffix and spacer, and offers a
 * lazily created shared instance. The constructor hands 2 and false to NumericCoding.
 * toString(boolean[]) picks one of two layouts by the inherited wordType flag.
 */
package com.cytador.DDFRuntime;

import aspects.structure.data.NumericCoding;

/**
 * The Class CodingBinary. This class forms derived field coder that produces binary on output.
 */
public class CodingBinary extends NumericCoding {
    private static CodingBinary instance = null;

    /**
     * Instance.
     *
     * @return a binary instance of a coder
     */
    public static CodingBinary getInstance() {
        if (instance == null) {
            instance = new CodingBinary();
        }

        return instance;
    }

    /**
     * The Constructor.
     */
    public CodingBinary() {
        super(2, false);
    }

    @Override
    public String toString(boolean[] data) {
        StringBuffer buffer = new StringBuffer();
        // A null array gives an empty string.
        if (data != null) {
            // With wordType set, each element gets its own prefix and suffix, and spacer appears
            // only between elements; otherwise one prefix and one suffix enclose all element
            // texts.
            if (wordType == true) {
                for (int i = 0; i < data.length; i++) {
                    if (i != 0) {
                        buffer.append(spacer);
                    }

                    buffer.append(prefix);
                    buffer.append(toString(data[i]));
                    buffer.append(suffix);
                }
            } else {
                buffer.append(prefix);
                for (int i = 0; i < data.length; i++) {
                    buffer.append(toString(data[i]));
                }

                buffer.append(suffix);
            }
        }
        return buffer.toString();
    }
}
