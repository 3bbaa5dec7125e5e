/*
 * Supplies ExceptionHandler<Throwable> instances that either ignore an exception or print its
 * stack trace to a chosen PrintStream or PrintWriter. The ignoring handler and the System.out and
 * System.err handlers are built once and shared by every caller. Each other call to a factory
 * method builds a new handler bound to the stream it was given.
 */
package com.cytador.utilities;

import java.io.PrintStream;
import java.io.PrintWriter;

public final class ExceptionHandlers
{
	/**
	 * Ignores every exception passed to it, null included, so callers can always invoke a handler
	 * without checking for one.
	 */
	private static final ExceptionHandler<Throwable> NULL_EXCEPTION_HANDLER = new ExceptionHandler<Throwable>()
	{
		@Override
		public void onException(final Throwable theException)
		{
		}
	};

	/**
	 * System.out is read once, when the class is initialised, so a later System.setOut does not
	 * redirect this shared handler.
	 */
	private static final ExceptionHandler<Throwable> SYSTEM_OUT_EXCEPTION_HANDLER = printStreamExceptionHandler(System.out);

	private static final ExceptionHandler<Throwable> SYSTEM_ERR_EXCEPTION_HANDLER = printStreamExceptionHandler(System.err);

	private ExceptionHandlers()
	{ 
	}
	
	public static final ExceptionHandler<Throwable> nullExceptionHandler()
	{
		return NULL_EXCEPTION_HANDLER;
	}
	
	public static final ExceptionHandler<Throwable> printStreamExceptionHandler(final PrintStream thePrintStream)
	{
		return new ExceptionHandler<Throwable>()
		{
			@Override
			public void onException(final Throwable theException)
			{
				// Writes to the stream captured at creation; a null exception fails here with
				// NullPointerException.
				theException.printStackTrace(thePrintStream);
			}
		};
	}

	public static final ExceptionHandler<Throwable> printWriterExceptionHandler(final PrintWriter thePrintWriter)
	{
		return new ExceptionHandler<Throwable>()
		{
			@Override
			public void onException(final Throwable theException)
			{
				theException.printStackTrace(thePrintWriter);
			}
		};
	}

	public static final ExceptionHandler<Throwable> systemOutExceptionHandler()
	{
		return SYSTEM_OUT_EXCEPTION_HANDLER;
	}

	public static final ExceptionHandler<Throwable> systemErrExceptionHandler()
	{
		return SYSTEM_ERR_EXCEPTION_HANDLER;
	}
}
