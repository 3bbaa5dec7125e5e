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
 * Matcher&lt;byte[]&gt; m = and(Matchers2.byteArrayPrefixMatcher(prefix),
 *         Matchers2.byteArrayLengthMatcher(Matchers2.intRangeMatcher(20, 30)));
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
}
