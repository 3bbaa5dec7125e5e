package com.cytador.utilities;

/**
 * Interface for a class that takes an error and the associated context information, and handles the error.
 */
public interface ErrorHandler
{
    /**
     * Handles the given {@code error}. This error can be of any type, and the {@code context} object is any associated <strong>information</strong>.
     * @param error The original error that occurred. 
     * @param context Some associated information that could be helpful in fixing the problem.
     */
    public void handleError (Object error, Object context);
    
    /**
     * Shared handler for callers that need a handler but want errors ignored.
     */
    public static final ErrorHandler NULL_ERROR_HANDLER = new NullErrorHandler ();
}
