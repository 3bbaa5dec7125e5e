/*
 * Wraps an ISOByteLevelTerminalLayer so that each of its five operations runs through an
 * OperationExecutor. Every method builds a spec describing the call and passes the executor a
 * lambda that forwards to the same method on the delegatee. Results of read and supportsSettings
 * reach the caller only as the executor's return value. Unlike the constructor, the methods do not
 * check their arguments for null.
 */
package com.cytador.simulation.impl.terminal.iso;

import com.cytador.simulation.impl.OperationExecutor;
import com.cytador.simulation.impl.terminal.iso.bytespec.ApplySettingsOperationSpec;
import com.cytador.simulation.impl.terminal.iso.bytespec.ReadOperationSpec;
import com.cytador.simulation.impl.terminal.iso.bytespec.ResetOperationSpec;
import com.cytador.simulation.impl.terminal.iso.bytespec.SupportsSettingsOperationSpec;
import com.cytador.simulation.impl.terminal.iso.bytespec.WriteOperationSpec;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.operation.VoidUncheckedOperation;

/**
 * Delegate for the ISOByteLevelTerminalLayer to connect an OperationExecutor to the byte layer.
 */
public class ISOByteLevelTerminalLayerDelegator implements ISOByteLevelTerminalLayer {

    private final OperationExecutor operationExecutor;
    private final ISOByteLevelTerminalLayer delegatee;

    public ISOByteLevelTerminalLayerDelegator(final ISOByteLevelTerminalLayer delegatee, final OperationExecutor operationExecutor) {
        Preconditions.checkForNull("operationExecutor", operationExecutor);
        Preconditions.checkForNull("delegatee", delegatee);

        this.operationExecutor = operationExecutor;
        this.delegatee = delegatee;
    }

    @Override
    public void reset() {
        // The cast fixes the lambda's type to VoidUncheckedOperation, the execute variant used
        // here for every delegatee method that returns nothing.
        operationExecutor.execute(new ResetOperationSpec(), (VoidUncheckedOperation) () -> delegatee.reset());
    }

    @Override
    public void write(byte[] bytes) {
        // The same bytes reference goes to both the spec and the delegatee call.
        operationExecutor.execute(new WriteOperationSpec(bytes), (VoidUncheckedOperation) () -> delegatee.write(bytes));
    }

    @Override
    public byte[] read(int maxLength) {
        // ReadOperationSpec is created without maxLength, so only the lambda carries the requested
        // limit to the delegatee.
        return operationExecutor.execute(new ReadOperationSpec(), () -> delegatee.read(maxLength));
    }

    @Override
    public boolean supportsSettings(ISOSessionSettings settings) {
        return operationExecutor.execute(new SupportsSettingsOperationSpec(settings), () -> delegatee.supportsSettings(settings));
    }

    @Override
    public void applySettings(ISOSessionSettings settings) {
        operationExecutor.execute(new ApplySettingsOperationSpec(settings), (VoidUncheckedOperation) () -> delegatee.applySettings(settings));
    }
}
