package com.cytador.utilities;

import java.util.Iterator;

/**
 * Commonly used String constants and methods.
 */
public final class StringUtils
{
	/** The platform line separator. */
	public static final String NEWLINE = System.lineSeparator();

	/** A shared empty String array, for example for Collection.toArray(T[]). */
	public static final String[] EMPTY_STRING_ARRAY = new String[0];

	private StringUtils()
	{
	}

	/**
	 * Joins the text of each value (String.valueOf, so null becomes "null") with the separator
	 * between consecutive values. An empty iterable gives an empty String.
	 *
	 * @param values The values to join.
	 * @param separator The text put between two values.
	 * @return The joined text.
	 */
	public static String join( Iterable<?> values, String separator )
	{
		StringBuilder builder = new StringBuilder();
		Iterator<?> iterator = values.iterator();
		while( iterator.hasNext() )
		{
			builder.append( String.valueOf( iterator.next() ) );
			// Checked after the value is taken, so the separator goes only between values and
			// never after the last.
			if( iterator.hasNext() )
			{
				builder.append( separator );
			}
		}
		return builder.toString();
	}

	/**
	 * Joins the text the converter gives for each value with the separator between consecutive
	 * values. An empty iterable gives an empty String.
	 *
	 * @param values The values to join.
	 * @param separator The text put between two values.
	 * @param converter Converts each value to its text.
	 * @return The joined text.
	 */
	public static <T> String join( Iterable<? extends T> values, String separator, ValueToTextConverter<? super T> converter )
	{
		StringBuilder builder = new StringBuilder();
		Iterator<? extends T> iterator = values.iterator();
		while( iterator.hasNext() )
		{
			// The converter receives every value, including null, so it must handle whatever the
			// iterable holds.
			builder.append( converter.convert( iterator.next() ) );
			if( iterator.hasNext() )
			{
				builder.append( separator );
			}
		}
		return builder.toString();
	}

	/**
	 * Puts the indent at the start of every line of the text: at the very start and after each
	 * "\n".
	 *
	 * @param text The text to indent.
	 * @param indent The text inserted at the start of each line.
	 * @return The indented text.
	 */
	public static String insertIndents( String text, String indent )
	{
		// Only "\n" is matched, so "\r\n" keeps its "\r" before the indent, and text ending in
		// "\n" gets a trailing indent. Example: "a\nb" with "> " gives "> a\n> b".
		return indent + text.replace( "\n", "\n" + indent );
	}
}
