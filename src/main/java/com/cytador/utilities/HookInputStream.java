/*
 * Wraps a stream so that each byte returned by the single-byte read is first passed to the hook,
 * if one is set.
 */
package com.cytador.utilities;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HookInputStream extends FilterInputStream
{
	private Hook hook;

	public HookInputStream(InputStream in)
	{
		super(in);
	}

	public void setHook(Hook hook) 
	{
		this.hook = hook;
	}

	public int read() throws IOException
	{
		final int data = super.read();
		// End of stream raises EOFException instead of returning -1, so the hook never receives
		// -1.
		if (data < 0) {
			throw new EOFException();
		}

		if (hook != null)
			hook.byteRead(data);

		return data;
	}


}
