package com.cytador.utilities;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Describes a future whose failure is declared as the checked exception type E, in addition to the
 * usual Future-style methods.
 */
public interface FutureX<T, E extends Exception>
{
	public Future<? extends T> getFuture();

	public boolean cancel(final boolean theMayInterruptIfRunning);

	public boolean isCancelled();

	public boolean isDone();

	public T get() throws InterruptedException, E;

	public T get(final long theTimeout, final TimeUnit theUnit) throws InterruptedException, E, TimeoutException;
	
	/**
	 * Waits without returning the value; the timed variant reports by its boolean result.
	 */
	public void await() throws E, InterruptedException;

	public boolean await(final long theTimeout, final TimeUnit theUnit) throws InterruptedException, E;
	
	/**
	 * Declares only E, not InterruptedException, so callers need not catch interruption; the timed
	 * variant also declares TimeoutException.
	 */
	public T getAssertingNoInterruptedException() throws E;
	
	public T getAssertingNoInterruptedException(final long theTimeout, final TimeUnit theUnit) throws E, TimeoutException;

	public void awaitAssertingNoInterruptedException() throws E;
	
	public boolean awaitAssertingNoInterruptedException(final long theTimeout, final TimeUnit theUnit) throws E;
	
	/**
	 * Declares no checked exception at all.
	 */
	public T getResult();
}
