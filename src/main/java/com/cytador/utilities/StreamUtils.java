package com.cytador.utilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Commonly used InputStream methods.
 */
public final class StreamUtils
{
	/**
	 * No instances; the class only holds static methods.
	 */
	private StreamUtils()
	{
	}

	/**
	 * Reads the stream to its end. The stream is left open.
	 *
	 * @param inputStream The stream to read.
	 * @return All the remaining bytes of the stream; empty if there are none.
	 * @throws IOException If reading fails.
	 */
	public static byte[] loadBytesFromStream( InputStream inputStream ) throws IOException
	{
		// readAllBytes blocks until the end of the stream, so a stream that never ends never
		// returns.
		return inputStream.readAllBytes();
	}
}
