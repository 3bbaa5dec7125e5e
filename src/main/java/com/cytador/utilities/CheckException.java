/*
 * Checked exception for failed checks that can carry an optional attachment object, which stays
 * null unless one of the attachment constructors sets it.
 */
package com.cytador.utilities;

/**
 * Exception thrown when checks fail.
 * @see Checks
 */
public class CheckException extends Exception
{
	private Object attachment;

	public CheckException()
	{
		super();
	}

	public CheckException( String message )
	{
		super( message );
	}

	public CheckException( String message, Throwable cause )
	{
		super( message, cause );
	}

	public CheckException( Throwable cause )
	{
		super( cause );
	}


	/**
	 * A String argument selects the message constructor and a Throwable selects the cause
	 * constructor, because Java picks the most specific overload; only other types reach this one.
	 */
	public CheckException( Object attachment )
	{
		super();
		this.attachment = attachment;
	}

	public CheckException( String message, Object attachment )
	{
		super( message );
		this.attachment = attachment;
	}

	public CheckException( String message, Throwable cause, Object attachment )
	{
		super( message, cause );
		this.attachment = attachment;
	}

	public CheckException( Throwable cause, Object attachment )
	{
		super( cause );
		this.attachment = attachment;
	}

	/** Returns attachment associated with this exception or null if no attachment present. */
	public Object getAttachment()
	{
		return attachment;
	}
}
