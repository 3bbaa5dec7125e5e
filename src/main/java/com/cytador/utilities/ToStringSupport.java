package com.cytador.utilities;

/**
 * Builds the text returned by toString() methods: a description followed by a list of fields,
 * added in order with {@link #addField(String, Object)} (named) or {@link #addField(Object)}
 * (unnamed).
 * <p>
 * When formatting is on (the default) each field is written on its own indented line:
 * <pre>
 * Description
 *     name: value
 *     value
 * </pre>
 * Otherwise all fields are written on one line: <code>Description[name=value, value]</code>.
 */
public class ToStringSupport
{
	private static final String INDENT = "    ";

	private final boolean formatted;

	private final StringBuilder builder;

	private int fieldCount;

	/**
	 * Creates a formatted (multi-line) description.
	 *
	 * @param description The text the description starts with, usually the name of the object.
	 */
	public ToStringSupport( String description )
	{
		this( description, true );
	}

	/**
	 * @param description The text the description starts with, usually the name of the object.
	 * @param formatted True to put each field on its own indented line, false for a single line.
	 */
	public ToStringSupport( String description, boolean formatted )
	{
		this.formatted = formatted;
		this.builder = new StringBuilder( description );
	}

	/**
	 * Adds a named field. A null value is written as "null".
	 *
	 * @return This object, so calls can be chained.
	 */
	public ToStringSupport addField( String name, Object value )
	{
		startField();
		// The separator depends on the mode: "name: value" on indented lines, "name=value" in
		// brackets.
		builder.append( name ).append( formatted ? ": " : "=" );
		appendValue( value );
		return this;
	}

	/**
	 * Adds an unnamed field, written as the value's own text. A null value is written as "null".
	 *
	 * @return This object, so calls can be chained.
	 */
	public ToStringSupport addField( Object value )
	{
		startField();
		appendValue( value );
		return this;
	}

	/**
	 * @return The description with all the fields added so far.
	 */
	public String getDescription()
	{
		// The "[" is written only by the first field, so the "]" is added only when there is one;
		// with no fields the single-line form is the bare description.
		if( !formatted && fieldCount > 0 )
		{
			// The builder itself is left open, so getDescription can be called repeatedly and more
			// fields can still be added.
			return builder.toString() + "]";
		}
		return builder.toString();
	}

	@Override
	public String toString()
	{
		return getDescription();
	}

	private void startField()
	{
		if( formatted )
		{
			builder.append( StringUtils.NEWLINE ).append( INDENT );
		}
		else
		{
			// The first field opens the bracket; every later one is preceded by ", ".
			builder.append( fieldCount == 0 ? "[" : ", " );
		}
		// Counted in both modes, but only the single-line form reads it.
		fieldCount++;
	}

	private void appendValue( Object value )
	{
		String text = String.valueOf( value );
		if( formatted )
		{
			// A multi-line value (for example a nested formatted description) keeps its lines
			// under this field's indentation.
			text = text.replace( StringUtils.NEWLINE, StringUtils.NEWLINE + INDENT );
		}
		builder.append( text );
	}
}
