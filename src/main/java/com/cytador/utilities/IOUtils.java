package com.cytador.utilities;

import java.io.Closeable;
import java.io.IOException;

/**
 * Commonly used I/O methods.
 */
public final class IOUtils
{
	private IOUtils()
	{
	}

	/**
	 * Closes every closeable in iteration order. A failure to close one does not stop the others
	 * being closed: the first IOException is thrown once all have been tried, with any later
	 * ones added to it as suppressed exceptions.
	 *
	 * @param closeables The objects to close.
	 * @throws IOException The first exception thrown by a close.
	 */
	public static void closeAll( Iterable<? extends Closeable> closeables ) throws IOException
	{
		IOException failure = null;
		for( Closeable closeable : closeables )
		{
			try
			{
				// Only IOException is caught; an unchecked exception from close ends the loop, and
				// the closeables after it are not closed.
				closeable.close();
			}
			catch( IOException e )
			{
				if( failure == null )
				{
					failure = e;
				}
				else
				{
					failure.addSuppressed( e );
				}
			}
		}
		if( failure != null )
		{
			throw failure;
		}
	}
}
