/*
 * Routes each ISO7816 application call (reset, PPS and APDU send) through an OperationExecutor
 * instead of calling the delegatee directly. Each method hands the executor a spec describing the
 * call, together with a lambda that invokes the same method on the delegatee. The delegatee's
 * result comes back to the caller only as the executor's return value.
 */
package com.cytador.simulation.impl.terminal.iso;

import aspects.simulation.ATR;
import aspects.simulation.PPS;

import com.cytador.simulation.impl.OperationExecutor;
import com.cytador.simulation.impl.terminal.iso.applicationspec.PPSOperationSpec;
import com.cytador.simulation.impl.terminal.iso.applicationspec.ResetOperationSpec;
import com.cytador.simulation.impl.terminal.iso.applicationspec.SendAPDUOperationSpec;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.utilities.Preconditions;

/**
 * Delegate for the ISO7816ApplicationTerminalLayer that runs calls on the delegatee terminal adapter layer
 * through an OperationExecutor.
 */
public class ISO7816ApplicationTerminalLayerDelegator implements ISO7816ApplicationTerminalLayer {

    private final OperationExecutor operationExecutor;
    private final ISO7816ApplicationTerminalLayer delegatee;

    public ISO7816ApplicationTerminalLayerDelegator(final ISO7816ApplicationTerminalLayer delegatee, final OperationExecutor operationExecutor) {
        Preconditions.checkForNull("operationExecutor", operationExecutor);
        Preconditions.checkForNull("delegatee", delegatee);

        this.operationExecutor = operationExecutor;
        this.delegatee = delegatee;
    }

    @Override
    public ATR reset() {
        // reset takes no argument, so nothing is checked. The ATR produced by the delegatee
        // returns as the executor's result.
        return operationExecutor.execute(new ResetOperationSpec(), () -> delegatee.reset());
    }

    @Override
    public PPS pps(PPS ppsRequest) {
        // Null is rejected before the spec is built, so neither PPSOperationSpec nor the delegatee
        // receives a null request.
        Preconditions.checkForNull("ppsRequest", ppsRequest);
        return operationExecutor.execute(new PPSOperationSpec(ppsRequest), () -> delegatee.pps(ppsRequest));
    }

    @Override
    public ISOResponse send(ISOCommand command) {
        Preconditions.checkForNull("command", command);
        return operationExecutor.execute(new SendAPDUOperationSpec(command), () -> delegatee.send(command));
    }
}
