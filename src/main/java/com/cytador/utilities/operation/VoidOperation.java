/*
 * Operation without a result: execute runs executeVoid and returns null as its Void value.
 */
package com.cytador.utilities.operation;

public interface VoidOperation<E extends Exception> extends Operation<Void, E> {

    @Override
    public default Void execute() throws E {
        executeVoid();

        return null;
    }

    public void executeVoid() throws E;
}
