package aspects.configuration;

import java.io.IOException;

/**
 *General class for catching an Error, an Error is often a Defect
 *an Error being a defect in either design Implementation or Hardware.
 *So generally reflects a design fault in the IUT, which we have to determine 
 *which part(s)of the specification may be violated.
 *Subclasses should provide more detail of the Error
 * 
 */
public class ErrorException extends IOException
{
	/**
	 *Creates the exception with the default message.
	 * @see Exception
	 */
	public ErrorException(){super("Un-Named Error");}

	/**
	 * @param infoMessage the text message that will be associated with this
	 * ErrorException
	 * @see Exception
	 * @see IOException
	 */
	public ErrorException(String infoMessage){super(infoMessage);}

}
