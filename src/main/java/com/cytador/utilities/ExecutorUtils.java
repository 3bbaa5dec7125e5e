package com.cytador.utilities;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils
{
	private ExecutorUtils()
	{
		/* 
		 * Stop the class being instantiated, thus enforce it being a 'static' utility class.
		 */
	}

	/**
	 * With a core size of zero and an unbounded queue, the pool never grows past one thread, so
	 * tasks run one at a time in submission order.
	 */
	public static ThreadPoolExecutor newSingleThreadedExecutor(final String theThreadNamePrefix, final long theKeepAliveTimeSeconds)
	{
		// The queue has no capacity limit, so submissions are never rejected for being full. An
		// idle thread exits after the keep-alive period, and a new one is created for the next
		// task.
		return new ThreadPoolExecutor(0, 1, theKeepAliveTimeSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory(theThreadNamePrefix));
	}
}
