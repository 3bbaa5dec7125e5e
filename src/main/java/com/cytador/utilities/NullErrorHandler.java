package com.cytador.utilities;

/**
 * An {@link ErrorHandler} that ignores every error.
 *
 * @see ErrorHandler#NULL_ERROR_HANDLER
 */
public class NullErrorHandler implements ErrorHandler
{
    /**
     * Does nothing.
     */
    @Override
    public void handleError (Object error, Object context)
    {
    }
}
