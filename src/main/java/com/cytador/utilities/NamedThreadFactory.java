package com.cytador.utilities;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadFactory that names its threads after a prefix and a count: "prefix-1", "prefix-2", ...
 * Other thread settings are those of {@link Executors#defaultThreadFactory()}.
 */
public class NamedThreadFactory implements ThreadFactory
{
	private final ThreadFactory delegate = Executors.defaultThreadFactory();

	/**
	 * Atomic because newThread may run on several threads at once; each thread still gets its own
	 * number, starting at 1.
	 */
	private final AtomicInteger threadCount = new AtomicInteger();

	private final String prefix;

	/**
	 * @param prefix The start of the name of each thread created.
	 */
	public NamedThreadFactory( String prefix )
	{
		this.prefix = prefix;
	}

	@Override
	public Thread newThread( Runnable runnable )
	{
		Thread thread = delegate.newThread( runnable );
		thread.setName( prefix + "-" + threadCount.incrementAndGet() );
		return thread;
	}
}
