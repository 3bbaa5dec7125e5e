package aspects.configuration;

import java.io.IOException;

/**
 *Class for catching the WarningError.
 *in reality this is more an InfoError.
 *used for incomplete <code>response</code> to a <code>Command</code>, or the card
 *signalling via a status code that it is having trouble with extra `warnings' to the
 *terminal.
 */
public class WarningException extends IOException
{
	/**
	 * Creates the exception with the default warning message.
	 * @see Exception
	 */
	public WarningException(){super("Un-Named Warning");}

	/**
	 * @param warningMessage the text message that will be associated with this
	 * WarningException
	 * @see Exception
	 * @see IOException
	 */
	public WarningException(String warningMessage){super(warningMessage);}

}
