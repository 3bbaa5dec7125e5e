package com.cytador.testresult;

/**
 * Interface ResultTypeChangeListener
 */
public interface ResultTypeChangeListener
{

    /**
     * Called when the result type has changed.
     * 
     * @param source ResultTypeSource source of the change.
     * @param oldResultType ResultType before the change.
     * @param newResultType ResultType after the change.
     */
    public void resultTypeChanged(ResultTypeSource source, ResultType oldResultType, ResultType newResultType);
}
