/*
 * Matches any object for which the wrapped ValueExtractor returns a non-null value, so the matcher
 * holds no matching rule of its own.
 */
package com.cytador.utilities;

public class ExtractedValueObjectMatcher implements ObjectMatcher<Object>
{
	private final ValueExtractor valueExtractor;
	
	public ExtractedValueObjectMatcher(final ValueExtractor theValueExtractor)
	{
		valueExtractor = theValueExtractor;
	}

	@Override
	public boolean isMatch(final Object theObjectToMatch)
	{
		return valueExtractor.extractValue(theObjectToMatch) != null;
	}
}
