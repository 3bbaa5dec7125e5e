package com.cytador.utilities;

/**
 * <p>Commonly used pre/post condition checking methods which throw a CheckException if the check fails.</p>
 * 
 * @see CheckException
 * @see Preconditions
 */
public final class Checks
{
	//=========================================================================
    // Public Methods
    //=========================================================================

	/**
	 * Throw a {@link CheckException} with the provided error message.
	 *
	 * @param errorMessage The error message to add to the thrown CheckException
	 * @throws CheckException Always thrown.
	 */
	public static final void fail( String errorMessage ) throws CheckException
	{
		throw new CheckException( errorMessage );
	}

	/**
	 * Throw a {@link CheckException} with the provided error message and attachment object.
	 *
	 * @param errorMessage The error message to add to the thrown CheckException
	 * @param attachment The attachment to add to the thrown CheckException
	 * @throws CheckException Always thrown.
	 */
	public static final void fail( String errorMessage, Object attachment ) throws CheckException
	{
		throw new CheckException( errorMessage, attachment );
	}

	/**
	 * Throw a {@link CheckException} with the provided error message and attached cause.
	 *
	 * @param errorMessage The error message to add to the thrown CheckException
	 * @param cause The cause of the thrown CheckException
	 * @throws CheckException Always thrown.
	 */
	public static final void fail( String errorMessage, Throwable cause ) throws CheckException
	{
		throw new CheckException( errorMessage, cause );
	}

	/**
	 * Check that the provided requiredClass is assignable from the value's class, and throws a CheckException otherwise.
	 * 
	 * @param name The name of the value to display in the thrown CheckException.
	 * @param value The value whose class to check.
	 * @param requiredClass the class to check against.
	 * @throws CheckException if the requiredClass is not assignable from the value's class.
	 */
    public static final void checkAssignableFrom( String name, Object value, Class<? extends Object> requiredClass ) throws CheckException
    {
    	// A null value throws NullPointerException, not CheckException.
    	if ( ! requiredClass.isAssignableFrom( value.getClass() ) )
    	{
    		throw new CheckException( name + " is of type " + value.getClass().getName() + " : expected " + requiredClass.getName() );
    	}
    }

	/**
	 * Check that the provided object is not null. If it is throw a {@link CheckException} with the message "&lt;parameterName&gt; parameter is null."
	 *
	 * @param parameterName The parameter name to describe the parameter whose value must not be null.
	 * @param parameter The value of the parameter to check for null.
	 * @throws CheckException If the parameter is null.
	 */
	public static final void checkForNull( String parameterName, Object parameter ) throws CheckException
	{
		if ( parameter == null )
		{
			throw new CheckException( parameterName + " parameter is null." );
		}
	}

	/**
	 * Check that the provided value is in the specified range. If not throw a {@link CheckException}.
	 *
	 * @param paramName The parameter's name.
	 * @param paramValue The parameters value to display if the test fails.
	 * @param value The value to range against and check against.
	 * @param min The minimum value allowed.
	 * @param max The maximum value allowed.
	 * @throws CheckException If the value is outside of the range.
	 */
	public static final void checkRange( String paramName, String paramValue, int value, int min, int max ) throws CheckException
	{
		// The bounds are inclusive, so both min and max pass.
		if ( value < min )
		{
			throw new CheckException( paramName + " " + paramValue + ": " + value + " is less than " + min );
		}
		if ( value > max )
		{
			throw new CheckException( paramName + " " + paramValue + ": " + value + " is greater than " + max );
		}
	}

	/**
	 * Check that the provided value is in the specified range. If not throw a {@link CheckException}.
	 *
	 * @param paramName The parameter's name.
	 * @param value The value to range against and check against.
	 * @param min The minimum value allowed.
	 * @param max The maximum value allowed.
	 * @throws CheckException If the value is outside of the range.
	 */
	public static final void checkRange( String paramName, int value, int min, int max ) throws CheckException
	{
		if ( value < min )
		{
			throw new CheckException( paramName + ": " + value + " is less than " + min );
		}
		if ( value > max )
		{
			throw new CheckException( paramName + ": " + value + " is greater than " + max );
		}
	}

	/**
	 * Check that two provided values are equal and if not throw a {@link CheckException}
	 * 
	 * @param paramName The parameter's name.
	 * @param value The value to check equality against.
	 * @param comparisonValue The comparison value to check with.
	 * @throws CheckException If the values are not equal.
	 */
	public static final void checkEquals( String paramName, int value, int comparisonValue ) throws CheckException
	{
		if ( value != comparisonValue )
		{
			throw new CheckException( paramName + " value: " + value + " does not equal " + comparisonValue + "." );
		}
	}

	/**
	 * Check that two provided values are equal and if not throw a {@link CheckException}
	 * 
	 * @param paramName1 The first parameter's name.
	 * @param value1 The value to check against paramName2's value.
	 * @param paramName2 The comparison value parameter's name.
	 * @param value2 The value to check against paramName1's value.
	 * @throws CheckException If the values are not equal.
	 * 
	 */
	public static final void checkEquals( String paramName1, int value1, String paramName2, int value2 ) throws CheckException
	{
		if ( value1 != value2 )
		{
			throw new CheckException( paramName1 + " value: " + value1 + " does not equal " + paramName2 + " value: " + value2 );
		}
	}

	/**
	 * Check that the given boolean is true. If it is not then throw a {@link CheckException} with the provided error message. Can be used for general pre and post condition checking.
	 *
	 * @param test
	 *             The boolean to test and throw a CheckException if it is false.
	 * @param errorMessage
	 *             The error message to add to the thrown CheckException
	 * @throws CheckException
	 *              Thrown if test is false with the provided error message.
	 */
	public static final void check( boolean test, String errorMessage ) throws CheckException
	{
		if ( !test )
		{
			throw new CheckException( errorMessage );
		}
	}

	/**
	 * Check that the given boolean is true. If it is not then throw a {@link CheckException} with the provided error message and attachment object. Can be used for general pre and post condition checking.
	 *
	 * @param test
	 *             The boolean to test and throw a CheckException if it is false.
	 * @param errorMessage
	 *             The error message to add to the thrown CheckException
	 * @param attachment The attachment to add to the thrown CheckException
	 * @throws CheckException
	 *              Thrown if test is false with the provided error message.
	 */
	public static final void check( boolean test, String errorMessage, Object attachment ) throws CheckException
	{
		if ( !test )
		{
			throw new CheckException( errorMessage, attachment );
		}
	}

	/**
	 * Check that the given int value is within a range. If it is not then throw a {@link CheckException}.
	 *
	 * @param paramName
	 *             The name of the parameter that is being checked.
	 * @param value
	 *             The value of the parameter to test to ensure that it is not less than the specified minimum.
	 * @param min
	 *             The minimum allowed value.
	 * @throws CheckException
	 *              If the test fails.
	 */
	public static final void checkLowerRange( String paramName, int value, int min ) throws CheckException
	{
		// min is an allowed value; only values strictly below it fail.
		if ( value < min )
		{
			throw new CheckException( paramName + ": " + value + " is less than " + min );
		}
	}

	/**
	 * Check that the given int value is within a range. If it is not then throw a {@link CheckException}.
	 *
	 * @param paramName
	 *             The name of the parameter that is being checked.
	 * @param value
	 *             The value of the parameter to test to ensure that it is not greater than the specified maximum.
	 * @param max
	 *             The maximum allowed value.
	 * @throws CheckException
	 *              If the test fails.
	 */
	public static final void checkUpperRange( String paramName, int value, int max ) throws CheckException
	{
		// max is an allowed value; only values strictly above it fail.
		if ( value > max )
		{
			throw new CheckException( paramName + ": " + value + " is greater than " + max );
		}
	}

	/**
	 * Check that the given boolean is true. If it is not then throw a {@link CheckException} with the provided error message. Can be used for general state pre condition checking.
	 *
	 * @param test
	 *             The boolean to test and throw a CheckException if it is false.
	 * @param errorMessage
	 *             The error message to add to the thrown CheckException
	 * @throws CheckException
	 *              Thrown if test is false with the provided error message.
	 */
	public static final void checkState( boolean test, String errorMessage ) throws CheckException
	{
		if ( !test )
		{
			throw new CheckException( errorMessage );
		}
	}
}
