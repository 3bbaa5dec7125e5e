/*
 * Supplies display text for an operation. Subclasses give the names, parameter info is empty by
 * default, and a result becomes a one-item list of text. That list is cached together with the
 * last result it was built from.
 */
package com.cytador.simulation.impl;

import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class OperationDisplay<R> {

    private List<String> resultDisplayInfo = null;
    private R result = null;

    public abstract String getDisplayName();

    public abstract String getOperationSuccessDisplayName();

    public List<String> getParameterDisplayInfo() {
        return Collections.emptyList();
    }

    /**
     * Null or Void results give an empty list. Otherwise the list is rebuilt only when the result
     * differs, by equals, from the cached one. Byte arrays compare by identity, so a new array
     * with the same bytes rebuilds the list.
     */
    public List<String> getResultsDisplayInfo(final R result) {
        if (result == null || result instanceof Void) {
            return Collections.emptyList();
        } else {
            if (resultDisplayInfo == null || !result.equals(this.result)) {
                this.result = result;
                resultDisplayInfo = new ArrayList<String>();

                // Byte arrays are shown as hex text, and anything else through toString.
                if (result instanceof byte[]) {
                    resultDisplayInfo.add(HexStrings.toHexString((byte[])result));
                } else {
                    resultDisplayInfo.add(result.toString());
                }
            }

            return resultDisplayInfo;
        }
    }
}
