package com.cytador.simulation.impl.terminal.iso.bytespec;

import com.cytador.utilities.ToStringSupport;

/**
 * Describes an active byte-level reset that returns no value (Void). It holds no state and
 * supplies only its fixed name, success text and toString label.
 */
public final class ResetOperationSpec extends ISOByteOperationSpec<Void> {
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
        return "Reset Successful";
    }
}
