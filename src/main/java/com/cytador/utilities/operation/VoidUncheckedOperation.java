/*
 * Void operation throwing no checked exception; it restates execute, inherited from both parents,
 * and converts to Runnable.
 */
package com.cytador.utilities.operation;

public interface VoidUncheckedOperation extends VoidOperation<RuntimeException>, UncheckedOperation<Void> {

    @Override
    public default Void execute() {
        executeVoid();

        return null;
    }

    @Override
    public void executeVoid();

    public default Runnable toRunnable() {
        return this::executeVoid;
    }
}
