package com.cytador.utilities;

import com.cytador.util.Matcher;

import java.util.Arrays;
import java.util.Collection;

/**
 * Utilities for creating common implementations of 
 * {@link Matcher} interface.  Matchers can be composed to 
 * create new matchers, for example the following creates a matcher
 * that matches byte arrays that start with the given prefix and whose
 * length is between 20 and 30 bytes.
 * <pre>
 * Matcher&lt;byte[]&gt; m = and(byteArrayPrefixMatcher(prefix),
 *         byteArrayLengthMatcher(intRangeMatcher(20, 30)));
 * </pre>
 */
public final class Matchers
{
	/**
	 * An untyped Matcher that matches anything.
	 */
	private static final Matcher untypedMatcher = new Matcher()
	{
		public boolean matches(Object type)
        {
			return true;
        }
		
		public String toString()
		{
			return "Any";
		}
	};
	
	
	/**
	 * Private constructor.
	 */
	private Matchers()
	{
	}
	
	
	/**
	 * Returns a type safe {@link Matcher} that matches anything.
	 */
	@SuppressWarnings("unchecked")
    public static <T> Matcher<T> anyMatcher()
	{
		// One shared untyped instance serves every T, which is sound because it never looks at the
		// value.
		return untypedMatcher;
	}
	
	
	/**
	 * Returns a Matcher that matches anything that the 
	 * given matcher does not match.
	 * 
	 * @param matcher The matcher to negate.
	 * @param <T> The type of value.
	 */
	public static <T> Matcher<T> not(final Matcher<? super T> matcher)
	{
		return new Matcher<T>() 
		{
			public boolean matches(T type)
			{
				// The wrapped matcher is held by reference and must not be null, or matches throws
				// NullPointerException.
				return !matcher.matches(type);
			}
			
			public String toString()
			{
				return "NOT(" + matcher + ")";
			}
		};
	}
	
	
	/**
	 * Returns a Matcher that matches values that all of the given 
	 * matches match.  i.e. the value is only matched if all of
	 * the given matchers match the object.  Note: At least one matcher must be
	 * provided.  In theory this method would match everything but this is
	 * not the general use case.  {@link #anyMatcher()} should be used to match
	 * everything. 
	 * 
	 * @param matchers The set of matchers to test aginst.  The array
	 * must contain at least one element.
	 * @param <T> The type of value.
	 */
	@SuppressWarnings("unchecked")
    public static <T> Matcher<T> and(final Matcher<? super T>... matchers)
	{
		// An empty matcher list is rejected here. An AND of nothing would match everything.
		Preconditions.checkLowerRange("matchers.length", matchers.length, 1);
		
		return new Matcher<T>() 
		{
			public boolean matches(T type)
			{
				// Stops at the first matcher that fails, so later matchers are not evaluated.
				for (Matcher<? super T> matcher : matchers)
				{
					if (!matcher.matches(type))
						return false;
				}

				return true;
			}
			
			public String toString()
			{
				// join prints each matcher's toString, so nested matchers show as, for example,
				// AND(Equals(1),NOT(Any)).
				return "AND(" + join(matchers, ",") + ")";
			}
		};
	}
	
	
	/**
	 * Returns a Matcher that matches values that any of the given 
	 * matchers match.  i.e. the value is matched if at least one of
	 * the given matchers matches the object.  Note: At least one matcher must be
	 * provided.
	 * 
	 * @param matchers The set of matchers to test aginst.  The array
	 * must contain at least one element.
	 * @param <T> The type of value.
	 */
	@SuppressWarnings("unchecked")
    public static <T> Matcher<T> or(final Matcher<? super T>... matchers)
	{
		// An empty matcher list is rejected here. An OR of nothing would match nothing.
		Preconditions.checkLowerRange("matchers.length", matchers.length, 1);
		
		return new Matcher<T>() 
		{
			public boolean matches(T type)
			{
				for (Matcher<? super T> matcher : matchers)
				{
					// Stops at the first matcher that succeeds.
					if (matcher.matches(type))
						return true;
				}

				return false;
			}
			
			public String toString()
			{
				return "OR(" + join(matchers, ",") + ")";
			}
		};
	}
	
	
	/**
	 * Returns a matcher which matches values equal to the
	 * given value. 
	 * 
	 * @param value The value that values will be compared to.
	 * @param <T> The value type.
	 */
	public static <T> Matcher<T> isEqualTo(final T value)
	{
		// A null value is rejected here, so matches can call value.equals safely, and matching a
		// null candidate gives false.
		Preconditions.checkForNull("value", value);
		
		return new Matcher<T>()
		{
			public boolean matches(T type)
			{
				return value.equals(type);
			}
			
			public String toString()
			{
				return "Equals(" + value + ")";
			}
		};
	}
	
	
	/**
	 * Returns a matcher which matches if the given object is equal to any
	 * of the given objects.
	 * 
	 * @param values A list of objects, any of which can be matched against. This 
	 * parameter must be non-null and must contain at least one entry.
	 */
	public static <T> Matcher<T> anyOf(final T... values)
	{
		// Null elements are rejected so value.equals in matches cannot throw.
		Preconditions.checkForNullElements("values", values);
		Preconditions.checkLowerRange("values.length", values.length, 1);
		
		return new Matcher<T>() 
		{
			public boolean matches(T object)
            {
				for (T value: values)
				{
					if (value.equals(object))
						return true;
				}
				
				return false;
            }
			
			public String toString()
			{
				return "Any(" + Arrays.toString(values) + ")";
			}
		};
	}
	

	
	
	/**
	 * Returns a matcher which matches if the given object is equal to any
	 * of the given objects.
	 * 
	 * @param iterable The iterable containing objects. The use of iterable as
	 * the parameter object means the source of objects can be list, sets or anything
	 * else which is iterable.  If passed an instance of {@link Collection},
	 * an optimization can be made by using the collection contains()
	 * method instead of having to iterate over the iterable instance.
	 */
	public static <T> Matcher<T> anyOf(final Iterable<? extends T> iterable)
	{
		Preconditions.checkForNullElements("iterable", iterable);
		
		return new Matcher<T>() 
		{
			public boolean matches(T object)
            {
				// For a Collection, contains() follows that collection's own equality rules, such
				// as a TreeSet's comparator, not always equals.
				if (iterable instanceof Collection)
				{
					Collection<T> collection = (Collection<T>) iterable;
					return collection.contains(object);
				}
				else 
				{
					// we have to iterate over the iterable and test
					// for equality.
					for (T value : iterable)
					{
						// The iterable is walked on each call. A single-use iterable yields
						// nothing after the first pass, and checkForNullElements may already have
						// used it up.
						if (value.equals(object))
							return true;
					}
					return false;
				}
            }
			
			public String toString()
			{
				return "Any(" + iterable + ")";
			}
		};
	}
	
	
	/**
	 * Returns a matcher that matches if the given object is an instance of 
	 * the specified class.
	 * 
	 * @param clazz The class of object to match.
	 */
	public static Matcher<Object> isInstanceOf(final Class<?> clazz)
	{
		Preconditions.checkForNull("clazz", clazz);
		
		return new Matcher<Object>()
		{
			public boolean matches(Object object)
            {
				return clazz.isInstance(object);
            }
			
			public String toString()
			{
				return "IsInstanceOf(" + clazz.getName() + ")";
			}
		};
	}
	
	
	/**
     * Returns a String forming a concatenation of all of the String
     * representations of the elements of the given array sperated by
     * the given separator character.  For exmaple:
     * <pre>
     * join(["A", "B", "C"], ",") -&gt; "A,B,C"
     * </pre>
     * Note: This is similar to apache's StringUtils.join but does
     * not include the same level of function.
     * 
     * @param array The array to be concatenated.
     * @param separator The separator used between array elements.
     * @return A String forming a concatenation of all of the String
     * representations of the elements of the given array.
     */
    private static String join(Object[] array, String separator)
    {
    	StringBuilder builder = new StringBuilder();
    	
    	boolean firstElement = true;
    	// A separator is added before every element except the first. For example, [A,B,C] with
    	// "," gives "A,B,C", and an empty array gives "".
    	for (Object element : array)
        {
	        if (!firstElement)
	        	builder.append(separator);
	        
	        firstElement = false;
	        builder.append(element);
        }
    	
    	return builder.toString();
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
