package aspects.configuration;

import java.io.IOException;

/**
 *Class for catching the InfoException (Warning and Informational Error),
 *Information errors just gather extra information about the card.
 *used for incomplete <code>response</code> to a <code>Command</code>, or the card
 *signalling via a status code that it is having trouble with extra `warnings' to the
 *terminal.
 */
public class InfoException extends IOException
{
    /**
     * Creates the exception with the default information message.
     * @see Exception
     */
    public InfoException(){super("Un-Named Information");}

    /**
     * @param infoMessage the text message that will be associated with this
     * InfoException
     *
     * @see Exception
     * @see IOException
     */
    public InfoException(String infoMessage){super(infoMessage);}

}
