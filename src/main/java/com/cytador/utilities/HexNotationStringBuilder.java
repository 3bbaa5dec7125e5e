/*
 * Formats values as quoted hex text, optionally prefixed with "name = ", using HexStrings for the
 * digits; an instance keeps the name for repeated toString calls.
 */
package com.cytador.utilities;

public class HexNotationStringBuilder
{
	private final String name;

	public static String format(String name, int value) 
	{
		// Both int overloads check value against a lower bound of 0 before formatting, while the
		// byte-array form has no such check.
		Preconditions.checkLowerRange("value", value, 0);
		return new StringBuilder(name).append(" = '").append(HexStrings.toHexWord(value)).append("'").toString();
	}

	public static String format(int value) 
	{
		Preconditions.checkLowerRange("value", value, 0);
		return new StringBuilder("'").append(HexStrings.toHexWord(value)).append("'").toString();
	}

	public static String format(byte[] value)
	{
		return new StringBuilder("'").append(HexStrings.toHexString(value)).append("'").toString();
	}

	public HexNotationStringBuilder(String name) 
	{
		this.name = name;
	}

	public String toString(final int value) 
	{
		return format(name, value);
	}
}
