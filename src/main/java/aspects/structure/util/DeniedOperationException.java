/*
 * Unchecked exception for refusing an operation, with optional message.
 */
package aspects.structure.util;

public class DeniedOperationException extends RuntimeException
{
	public DeniedOperationException()
	{
		super();
	}

	public DeniedOperationException(String s)
	{
		super(s);
	}
}
