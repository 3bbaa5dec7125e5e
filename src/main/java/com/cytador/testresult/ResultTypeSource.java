package com.cytador.testresult;

/**
 * Interface ResultTypeSource
 */
public interface ResultTypeSource
{
    /**
     * Returns ResultType of this object.
     * 
     * @return ResultType.
     */
    ResultType getResultType();
}
