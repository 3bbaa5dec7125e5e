/*
 * Describes an active reset whose result is an ATR and which takes no parameters. It returns fixed
 * display names and formats the ATR bytes as a single hex string. That list is cached together
 * with the ATR it came from.
 */
package com.cytador.simulation.impl.terminal.iso.applicationspec;

import aspects.simulation.ATR;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.ToStringSupport;

import java.util.ArrayList;
import java.util.List;

public final class ResetOperationSpec extends ISOApplicationOperationSpec<ATR> {
    public ResetOperationSpec() {
        super(OperationType.ACTIVE);
    }

    @Override
    public String toString() {
        return new ToStringSupport("Reset").getDescription();
    }

    @Override
    public String getDisplayName() {
        return "Reset";
    }

    @Override
    public String getOperationSuccessDisplayName() {
        return "ATR";
    }

    private List<String> resultDisplayInfo = null;
    private ATR result = null;

    @Override
    public List<String> getResultsDisplayInfo(ATR result) {
        // The first call always builds the list because resultDisplayInfo starts null; after that
        // it is rebuilt only when the result is not equal to the stored one.
        if (resultDisplayInfo == null || !result.equals(this.result)) {
            this.result = result;

            resultDisplayInfo = new ArrayList<String>();
            resultDisplayInfo.add(HexStrings.toHexString(result.getBytes()));
        }

        return resultDisplayInfo;
    }
}
