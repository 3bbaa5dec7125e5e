package com.cytador.utilities;

/**
 * Checked exception thrown when data cannot be parsed or built according to a template, for
 * example when a coding or data object parser runs out of bytes or meets invalid content.
 */
public class TemplateException extends Exception
{
	/**
	 * Checked, so every caller of Template.parseBytes must catch or declare it.
	 */
	public TemplateException()
	{
		super();
	}

	public TemplateException( String message )
	{
		super( message );
	}

	public TemplateException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
