package com.cytador.utilities;

/**
 * <p>Provides a generic interface for a class that can provide a byte array.</p>
 */
public interface ByteSource
{
	/**
	 * Implementations define whether the returned array is shared or a copy.
	 */
	byte[] getBytes();
}
