package com.cytador.simulation.impl.terminal.iso.bytespec;

import com.cytador.simulation.impl.OperationSpec;

/**
 * Abstract base for byte-level ISO operation specs; its package-private constructor keeps every
 * subclass inside this package.
 */
public abstract class ISOByteOperationSpec<R> extends OperationSpec<R> {
    ISOByteOperationSpec(OperationType operationType) {
        super(operationType);
    }
}
