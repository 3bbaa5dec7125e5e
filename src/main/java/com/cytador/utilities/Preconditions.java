package com.cytador.utilities;

/**
 * <p>Commonly used pre/post condition checking methods which throw an unchecked exception if the check fails.</p>
 * <p>A null value gives a {@link NullPointerException}, a failed state check an {@link IllegalStateException}
 * and any other failed check an {@link IllegalArgumentException}.</p>
 * 
 * @see Checks
 */
public final class Preconditions
{
	//=========================================================================
	// Constructor
	//=========================================================================

	private Preconditions()
	{
	}

	//=========================================================================
	// Public Methods
	//=========================================================================

	/**
	 * Check that the provided requiredClass is assignable from the value's class, and throws an IllegalArgumentException otherwise.
	 * 
	 * @param name The name of the value to display in the thrown exception.
	 * @param value The value whose class to check.
	 * @param requiredClass the class to check against.
	 * @throws IllegalArgumentException if the requiredClass is not assignable from the value's class.
	 */
	public static final void checkAssignableFrom( String name, Object value, Class<? extends Object> requiredClass )
	{
		// A null value throws NullPointerException.
		if ( ! requiredClass.isAssignableFrom( value.getClass() ) )
		{
			// Reached when value's class is neither requiredClass nor a subtype of it; the message
			// reads, for example, "key is of type java.lang.String : expected java.lang.Integer".
			throw new IllegalArgumentException( name + " is of type " + value.getClass().getName() + " : expected " + requiredClass.getName() );
		}
	}

	/**
	 * Check that the provided object is not null. If it is throw a {@link NullPointerException} with the message "&lt;parameterName&gt; parameter is null."
	 *
	 * @param parameterName The parameter name to describe the parameter whose value must not be null.
	 * @param parameter The value of the parameter to check for null.
	 * @throws NullPointerException If the parameter is null.
	 */
	public static final void checkForNull( String parameterName, Object parameter )
	{
		if ( parameter == null )
		{
			// The message reads, for example, "delegate parameter is null."
			throw new NullPointerException( parameterName + " parameter is null." );
		}
	}

	/**
	 * Check that the provided array and each of its elements are not null.
	 *
	 * @param parameterName The parameter name to describe the array.
	 * @param parameter The array to check.
	 * @throws NullPointerException If the array or one of its elements is null.
	 */
	public static final <T> void checkForNullElements( String parameterName, T[] parameter )
	{
		// The array itself is checked first, so a null array reports "<name> parameter is null."
		// rather than failing in the loop.
		checkForNull( parameterName, parameter );
		for ( int i = 0; i < parameter.length; i++ )
		{
			if ( parameter[i] == null )
			{
				// The message gives the first null index, such as "keys element 2 is null.";
				// elements after it are not checked.
				throw new NullPointerException( parameterName + " element " + i + " is null." );
			}
		}
	}

	/**
	 * Check that the provided iterable and each of the elements it yields are not null.
	 *
	 * @param parameterName The parameter name to describe the iterable.
	 * @param parameter The iterable to check.
	 * @throws NullPointerException If the iterable or one of its elements is null.
	 */
	public static final void checkForNullElements( String parameterName, Iterable<?> parameter )
	{
		checkForNull( parameterName, parameter );
		// An Iterable has no index, so the position is counted while iterating; it is the position
		// in iteration order.
		int i = 0;
		// The whole iterable is walked, so one that can be iterated only once is used up by this
		// check.
		for ( Object element : parameter )
		{
			if ( element == null )
			{
				throw new NullPointerException( parameterName + " element " + i + " is null." );
			}
			i++;
		}
	}

	/**
	 * Check that the provided byte array is not null and has exactly the given length.
	 *
	 * @param parameterName The parameter name to describe the array.
	 * @param parameter The array to check.
	 * @param length The required length.
	 * @throws NullPointerException If the array is null.
	 * @throws IllegalArgumentException If the array's length differs from length.
	 */
	public static final void checkByteArrayLength( String parameterName, byte[] parameter, int length )
	{
		checkForNull( parameterName, parameter );
		// Only the exact length passes; longer arrays fail as well as shorter ones.
		if ( parameter.length != length )
		{
			throw new IllegalArgumentException( parameterName + " length: " + parameter.length + " does not equal " + length + "." );
		}
	}

	/**
	 * Check that the provided value fits in an unsigned byte, 0 to 255.
	 *
	 * @param paramName The parameter's name.
	 * @param value The value to check.
	 * @throws IllegalArgumentException If the value is outside 0 to 255.
	 */
	public static final void checkByteValue( String paramName, int value )
	{
		// The range 0 to 0xFF is inclusive, so 0 and 255 pass and -1 and 256 fail, with the
		// checkLowerRange or checkUpperRange message.
		checkRange( paramName, value, 0, 0xFF );
	}

	/**
	 * Check that the provided value is in the specified range. If not throw an {@link IllegalArgumentException}.
	 *
	 * @param paramName The parameter's name.
	 * @param paramValue The parameters value to display if the test fails.
	 * @param value The value to range against and check against.
	 * @param min The minimum value allowed.
	 * @param max The maximum value allowed.
	 * @throws IllegalArgumentException If the value is outside of the range.
	 */
	public static final void checkRange( String paramName, String paramValue, int value, int min, int max )
	{
		// The bounds are inclusive, so both min and max pass.
		if ( value < min )
		{
			throw new IllegalArgumentException( paramName + " " + paramValue + ": " + value + " is less than " + min );
		}
		if ( value > max )
		{
			// paramValue is shown as given beside the int: ("length", "0x1FF", 511, 0, 255) reads
			// "length 0x1FF: 511 is greater than 255".
			throw new IllegalArgumentException( paramName + " " + paramValue + ": " + value + " is greater than " + max );
		}
	}

	/**
	 * Check that the provided value is in the specified range. If not throw an {@link IllegalArgumentException}.
	 *
	 * @param paramName The parameter's name.
	 * @param value The value to range against and check against.
	 * @param min The minimum value allowed.
	 * @param max The maximum value allowed.
	 * @throws IllegalArgumentException If the value is outside of the range.
	 */
	public static final void checkRange( String paramName, int value, int min, int max )
	{
		// The lower bound is tested first; if min is above max every value fails, and a value
		// below min gets the lower bound message.
		checkLowerRange( paramName, value, min );
		checkUpperRange( paramName, value, max );
	}

	/**
	 * Check that two provided values are equal and if not throw an {@link IllegalArgumentException}.
	 * 
	 * @param paramName The parameter's name.
	 * @param value The value to check equality against.
	 * @param comparisonValue The comparison value to check with.
	 * @throws IllegalArgumentException If the values are not equal.
	 */
	public static final void checkEquals( String paramName, int value, int comparisonValue )
	{
		if ( value != comparisonValue )
		{
			// For example ("count", 3, 4) reads "count value: 3 does not equal 4."
			throw new IllegalArgumentException( paramName + " value: " + value + " does not equal " + comparisonValue + "." );
		}
	}

	/**
	 * Check that two provided values are equal and if not throw an {@link IllegalArgumentException}.
	 * 
	 * @param paramName1 The first parameter's name.
	 * @param value1 The value to check against paramName2's value.
	 * @param paramName2 The comparison value parameter's name.
	 * @param value2 The value to check against paramName1's value.
	 * @throws IllegalArgumentException If the values are not equal.
	 */
	public static final void checkEquals( String paramName1, int value1, String paramName2, int value2 )
	{
		if ( value1 != value2 )
		{
			throw new IllegalArgumentException( paramName1 + " value: " + value1 + " does not equal " + paramName2 + " value: " + value2 );
		}
	}

	/**
	 * Check that the given boolean is true. If it is not then throw an {@link IllegalArgumentException} with the provided error message.
	 *
	 * @param test The boolean to test.
	 * @param errorMessage The error message to add to the thrown exception.
	 * @throws IllegalArgumentException Thrown if test is false.
	 */
	public static final void check( boolean test, String errorMessage )
	{
		if ( !test )
		{
			// The message is built by the caller before the call, so its concatenation happens
			// even when the test passes.
			throw new IllegalArgumentException( errorMessage );
		}
	}

	/**
	 * Check that the given int value is not less than a minimum. If it is then throw an {@link IllegalArgumentException}.
	 *
	 * @param paramName The name of the parameter that is being checked.
	 * @param value The value of the parameter.
	 * @param min The minimum allowed value.
	 * @throws IllegalArgumentException If the value is less than min.
	 */
	public static final void checkLowerRange( String paramName, int value, int min )
	{
		// min is an allowed value; only values strictly below it fail.
		if ( value < min )
		{
			// For example ("size", -1, 0) reads "size: -1 is less than 0".
			throw new IllegalArgumentException( paramName + ": " + value + " is less than " + min );
		}
	}

	/**
	 * Check that the given int value is not greater than a maximum. If it is then throw an {@link IllegalArgumentException}.
	 *
	 * @param paramName The name of the parameter that is being checked.
	 * @param value The value of the parameter.
	 * @param max The maximum allowed value.
	 * @throws IllegalArgumentException If the value is greater than max.
	 */
	public static final void checkUpperRange( String paramName, int value, int max )
	{
		// max is an allowed value; only values strictly above it fail.
		if ( value > max )
		{
			throw new IllegalArgumentException( paramName + ": " + value + " is greater than " + max );
		}
	}

	/**
	 * Check that the given boolean is true. If it is not then throw an {@link IllegalStateException} with the provided error message.
	 *
	 * @param test The boolean to test.
	 * @param errorMessage The error message to add to the thrown exception.
	 * @throws IllegalStateException Thrown if test is false.
	 */
	public static final void checkState( boolean test, String errorMessage )
	{
		if ( !test )
		{
			// Unlike check, a failure gives IllegalStateException, for conditions on the object's
			// state rather than on an argument.
			throw new IllegalStateException( errorMessage );
		}
	}
}
