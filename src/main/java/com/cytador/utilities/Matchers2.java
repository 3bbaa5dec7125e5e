package com.cytador.utilities;

import com.cytador.util.Matcher;

import java.util.Arrays;

public final class Matchers2
{
	/**
	 * Private constructor.
	 */
	private Matchers2()
	{
	}


	/**
	 * Returns a matcher that matches byte arrays equal to the the given byte array.
	 * 
	 * @param expectedValue The byte array to match.
	 */
	public static Matcher<byte[]> byteArrayMatcher(final byte[] expectedValue)
	{
		Preconditions.checkForNull("expectedValue", expectedValue);
		
		return new Matcher<byte[]>()
		{
			public boolean matches(byte[] value)
            {
				// Arrays.equals is true for two nulls, but a null expectedValue is rejected above,
				// so a null input never matches.
				return Arrays.equals(expectedValue, value);
            }
		};
	}
	
	
	/**
	 * Returns a byte array Matcher which only matches byte arrays that have
	 * length which is matched by the given integer {@code Matcher}.
	 * 
	 * @param lengthMatcher The matcher for byte array lengths.  If this
	 * matcher does not match the length of some byte array then that byte
	 * array will not match.
	 */
	public static Matcher<byte[]> byteArrayLengthMatcher(final Matcher<? super Integer> lengthMatcher)
	{
		return new Matcher<byte[]>()
		{
			public boolean matches(byte[] array)
            {
				// A null array fails the match without calling lengthMatcher.
				return array != null && lengthMatcher.matches(array.length);
            }
		};
	}
	
	
	/**
	 * Returns a integer matcher that matches between the given inclusive range. 
	 * Given values are inclusive so if lower is 15 then 15 produces
	 * true from the match method. 
	 */
	public static Matcher<Integer> intRangeMatcher(
			final int lowerLimitInclusive, final int upperLimitInclusive)
	{
		return new Matcher<Integer>()
		{
			public boolean matches(Integer value)
            {
				// A null Integer throws NullPointerException on unboxing. Bounds are inclusive, so
				// (20, 30) matches both 20 and 30.
				return value >= lowerLimitInclusive && value <= upperLimitInclusive;
            }
		};
	}
	
	
	/**
	 * Returns a integer matcher returning true for numbers up to and inclusive 
	 * of the given limit.
	 */
	public static Matcher<Integer> intUpperRangeMatcher(final int upperLimitInclusive)
	{
		return new Matcher<Integer>()
		{
			public boolean matches(Integer value)
            {
				// A null Integer throws NullPointerException on unboxing.
				return value <= upperLimitInclusive;
            }
		};
	}
	
	
	/**
	 * Returns a integer matcher returning true for numbers greater or equal to
	 * the given limit.
	 */
	public static Matcher<Integer> intLowerRangeMatcher(final int lowerLimitInclusive)
	{
		return new Matcher<Integer>()
		{
			public boolean matches(Integer value)
            {
				// A null Integer throws NullPointerException on unboxing.
				return value >= lowerLimitInclusive;
            }
		};
	}
	
	/**
	 * Lifts a Matcher of type T to be a Matcher of supertype S.
	 * For example if we have 
	 * <pre>
	 * Matcher&lt;byte[]&gt; BYTE_MATCHER = ...;
	 * Matcher&lt;byte[]&gt; liftedOne = lift(BYTE_MATCHER, byte[].class, byte[].class);
	 * Matcher&lt;Object&gt; liftedTwo = lift(BYTE_MATCHER, byte[].class, Object.class);
	 * Matcher&lt;Object&gt; doubleLift = lift(liftedOne, byte[].class, Object.class);
	 * </pre>
	 * All three matchers behave in the same way, for instance liftedTwo.matches(42)
	 * produces false since 42 is an Integer and not a byte[].
	 * @param matcher The matcher to lift.
	 * @param clazz The class that matched objects must be instances of.
	 * @param superClass The supertype of the resulting matcher.
	 * @return The lifted matcher.
	 */
	public static <S, T extends S> Matcher<S> lift(final Matcher<T> matcher, 
			final Class<T> clazz, final Class<S> superClass)
	{
		return new Matcher<S>()
		{
			@SuppressWarnings("unchecked")
			public boolean matches(S object)
            {
				// The type check comes before the cast, so values of another type give false
				// instead of ClassCastException. Null is never an instance, so it also gives
				// false.
				if (clazz.isInstance(object))
					return matcher.matches((T) object);
				else 
					return false;
            }
		};
	}

	
	/**
	 * Returns a byte array matcher which matches only byte arrays that start
	 * with the given byte array. 
	 * 
	 * @param prefix The byte array which must be matched as a prefix
	 * of the byte array to be matched.
	 */
	public static Matcher<byte[]> byteArrayPrefixMatcher(final byte[] prefix)
	{
		Preconditions.checkForNull("prefix", prefix);
		
		return new Matcher<byte[]>()
		{
			public boolean matches(byte[] array) 
			{
				return ByteUtils.startsWith(prefix, array);
			}
		};
	}

}
