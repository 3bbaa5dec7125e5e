package com.cytador.utilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Disposable to close the given input stream.
 */
public class InputStreamDisposable implements Disposable
{
	/**
	 * The stream to close.
	 */
	private final InputStream inputStream;
	
	public InputStreamDisposable(final InputStream inputStream)
	{
		Preconditions.checkForNull("inputStream", inputStream);
		this.inputStream = inputStream;
	}

	/**
     * {@inheritDoc}
     */
	public void dispose()
    {
	    // A failure to close is swallowed, so dispose never throws IOException.
	    try
        {
	        inputStream.close();
        }
        catch (IOException ignore)
        {
        }
    }
}
