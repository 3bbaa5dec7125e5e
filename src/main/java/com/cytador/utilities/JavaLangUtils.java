package com.cytador.utilities;

/**
 * Utilities for the java.lang package.
 * 
 *
 */
public final class JavaLangUtils
{
	private JavaLangUtils()
	{
	}
	
	
	/**
	 * Creates an {@link AssertionError} with the given cause as a nested exception.
	 * 
	 * @param detailMessage The error's detail message.
	 * @param cause The cause of the error.
	 * @return The created error instance.
	 */
	public static AssertionError createAssertionError(final String detailMessage, final Throwable cause)
	{
		final AssertionError assertionError = new AssertionError(detailMessage);
		// initCause is used because the AssertionError constructor here takes only a message.
		assertionError.initCause(cause);
		return assertionError;
	}
}
