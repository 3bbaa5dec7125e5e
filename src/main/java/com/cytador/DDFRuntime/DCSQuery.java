package com.cytador.DDFRuntime;

/**
 * This interface when implemented allows testing of the DCS options set in the coder. This gives the <code>DCSTextCoding</code> class the means to change behaviour according to the contents of other fields.
 *
 * @see DCSTextCoding
 */
public interface DCSQuery {

    /**
     * Identifies if the current option set corresponds to the ucs2 scheme
     *
     * @return true if the field should be coded as UCS2
     */
    public boolean isUcs2();

    /**
     * Identifies if the current option set corresponds to the packed scheme
     *
     * @return true if the field should be coded as packed
     */
    public boolean isPacked();
}
