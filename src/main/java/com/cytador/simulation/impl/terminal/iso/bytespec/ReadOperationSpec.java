package com.cytador.simulation.impl.terminal.iso.bytespec;

import com.cytador.utilities.ToStringSupport;

/**
 * Describes a waiting operation whose result is a byte array. It takes no parameters, holds no
 * state of its own and supplies only fixed display text.
 */
public final class ReadOperationSpec extends ISOByteOperationSpec<byte[]> {
    public ReadOperationSpec() {
        super(OperationType.WAITING);
    }

    @Override
    public String toString() {
        return new ToStringSupport("Read").getDescription();
    }

    @Override
    public String getDisplayName() {
        return "Read";
    }

    @Override
    public String getOperationSuccessDisplayName() {
        return "Read Successful";
    }
}
