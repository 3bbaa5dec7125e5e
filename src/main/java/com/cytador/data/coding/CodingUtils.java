package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;

/**
 * Methods commonly used in classes that perform data translations.
 *
 */
public final class CodingUtils {

    private CodingUtils() {
        //do nothing
    }

    /**
     * Check whether <code>requiredBitCount</code> bits are available based upon <code>actualBitCount</code>. If
     * not, a TemplateException is thrown.
     *
     * @param requiredBitCount the number of bits required for a coding operation
     * @param actualBitCount   the actual count of bits available
     * @throws TemplateException if <code>requiredBitCount</code> &gt; <code>actualBitCount</code>
     */
    public static void checkRequiredBitsAvailable(
            final int requiredBitCount,
            final int actualBitCount)
            throws TemplateException {

        // Equal counts pass. An error is raised only when the available bits are strictly fewer
        // than required.
        if (actualBitCount < requiredBitCount) {
            throw new TemplateException(
                    "Insufficient bits available for this coding: " + requiredBitCount + " required; only "
                            + actualBitCount + " available."
            );
        }
    }
}
