package com.cytador.utilities;

import com.cytador.util.Bytes;

import java.math.BigInteger;

/**
 * This enumeration is used to denote the endianness (byte order) of a number. A number may be big or little endian i.e. the higher or lower order bytes are first.
 * 
 * A big endian number has the highest order byte first. Big endian is also known as network byte order.
 * 
 * A little endian number has the lowest order byte first.
 * 
 */
public enum ByteEndianness
{

	/**
	 * A big endian ordering has the highest order byte first.
	 */
	BIG_ENDIAN,

	/**
	 * A little endian ordering has the lowest order byte first.
	 */
	LITTLE_ENDIAN;

	/**
	 * Utility method that swaps whole fields in a byte array containing a number whose endianness should be changed.
	 * 
	 * @param bytes
	 *             the byte array to modify.
	 * @param offset
	 *             the zero indexed offset of the start of the field to swap.
	 * @param length
	 *             the number of bytes in the field.
	 */
	public static void swapField( byte[] bytes, int offset, int length )
	{
		// Swaps the outermost pair and moves inwards, so the field is reversed in place; for
		// example offset 2, length 4 swaps indices 2 and 5, then 3 and 4.
		int start = offset;
		int end = offset + length - 1;

		// A length of 0 or 1 gives end at or before start, so the loop does nothing and the array
		// is unchanged.
		while ( start < end )
		{
			byte temp = bytes[start];
			bytes[start] = bytes[end];
			bytes[end] = temp;
			start++;
			end--;
		}
	}

	/**
	 * Convert a byte array into a BigInteger. The bytes are always read as an unsigned, non-negative number.
	 * 
	 * @param byteArray
	 *             a byte array containing the number data, must be of nonzero length.
	 * @return a BigInteger containing the number represented by the byte array.
	 */
	public BigInteger toBigInteger( byte[] byteArray )
	{
		Preconditions.checkForNull( "byteArray", byteArray );
		Preconditions.checkLowerRange( "byteArray.length", byteArray.length, 1 );
		// The copy keeps the caller's array from being reversed in place when this is
		// LITTLE_ENDIAN.
		byteArray = byteArray.clone();
		// After this step the array is always big endian, which is the order the BigInteger
		// constructor reads.
		reverseIfNecessary( byteArray );

		// Detect if the high order bit is set, then the number will come out negative unless we add an extra byte
		if ( ( byteArray[0] & 0x80 ) == 0x80 )
		{
			// Prepending a zero byte makes the two's complement value positive; for example 0xFF
			// alone reads as -1, but 0x00 0xFF reads as 255.
			byteArray = Bytes.concatenate( ByteUtils.bytes( 0x0 ), byteArray );
		}
		return new BigInteger( byteArray ); // So the output is a positive BigInteger
	}

	/**
	 * Convert a byte array into an int. The bytes are always read as an unsigned, non-negative number.
	 * 
	 * <b>Warning: If the byte array represents a number that needs more than 31 bits this method will fail. Use toBigInteger to handle these cases.</b>
	 * 
	 * @param byteArray
	 *             a byte array containing the number data, must be of nonzero length.
	 * @return an int containing the number represented by the byte array.
	 */
	public int toInt( byte[] byteArray )
	{
		Preconditions.checkForNull( "byteArray", byteArray );
		BigInteger bigInteger = toBigInteger( byteArray );
		// A limit of 31 bits keeps the result within the positive int range, so 0x7FFFFFFF is
		// accepted and 0x80000000 is rejected.
		Preconditions.check( bigInteger.bitLength() <= 31, "byteArray is too large to represent as an int: " + HexStrings.toHexString( byteArray ) );
		return bigInteger.intValue();
	}

	/**
	 * Convert an non-negative int into a byte array with the fewest possible bytes. This method will only handle values of 0 or greater.
	 * 
	 * @param value
	 *             the int value to convert into a byte array.
	 * @return a minmally represented byte array containing a copy of value in the requested endianness.
	 */
	public byte[] toByteArray( int value )
	{
		Preconditions.checkLowerRange( "value", value, 0 );
		BigInteger bigInteger = BigInteger.valueOf( value );
		return toByteArray( bigInteger );
	}

	/**
	 * Convert a non-negative BigInteger into a byte array of with the fewest possible bytes.
	 * <p>
	 * A negative big integer is rejected.
	 * 
	 * @param bigInteger
	 *             the BigInteger to convert into a byte array.
	 * @return a minmally represented byte array containing a copy of the corresponding bytes from the internal representation of bigInteger in the requested endianness.
	 */
	public byte[] toByteArray( BigInteger bigInteger )
	{
		Preconditions.checkForNull( "bigInteger", bigInteger );
		Preconditions.check( bigInteger.signum() >= 0, "bigInteger (" + bigInteger + ") is negative." );
		// The result is big endian and has no sign byte, so it is reversed only after it has been
		// built.
		byte[] byteArray = toUnsignedByteArray( bigInteger );
		reverseIfNecessary( byteArray );
		return byteArray;
	}

	/**
	 * Convert an non-negative int into a byte array of the requested length, padding with zero bytes if necessary. This method will
	 * only handle values of 0 or greater.
	 * 
	 * @param value
	 *             the int value to convert.
	 * @param length
	 *             the length of the byte array to generate.
	 * @return a byte array representing value with a length of precisely length.
	 */
	public byte[] toByteArray( int value, int length )
	{
		Preconditions.checkLowerRange( "value", value, 0 );
		BigInteger bigInteger = BigInteger.valueOf( value );
		return toByteArray( bigInteger, length );
	}

	/**
	 * Convert a non-negative BigInteger into a byte array of the requested length.
	 * <p>
	 * A negative big integer, or one too large to fit into the requested length, is rejected.
	 * 
	 * @param bigInteger
	 *             the BigInteger to convert.
	 * @param length
	 *             the length of the byte array to generate.
	 * @return a byte array representing bigInteger with a length of precisely length.
	 */
	public byte[] toByteArray( BigInteger bigInteger, int length )
	{
		Preconditions.checkForNull( "bigInteger", bigInteger );
		Preconditions.check( bigInteger.signum() >= 0, "bigInteger (" + bigInteger + ") is negative." );
		byte[] byteArray = toUnsignedByteArray( bigInteger );
		// The value is checked against the length before padding, so a value that is too large is
		// never truncated.
		Preconditions.check( byteArray.length <= length, "Value 0x" + bigInteger.toString( 16 ) + " doesn't fit into " + length + " bytes." );

		if ( byteArray.length < length )
		{
			// Zeros are added at the high order end while the array is still big endian; for
			// example the value 1 with length 3 gives 00 00 01, or 01 00 00 once reversed for
			// LITTLE_ENDIAN.
			byte[] leadingZeros = ByteUtils.repeated( length - byteArray.length, 0x0 );
			byteArray = Bytes.concatenate( leadingZeros, byteArray );
		}
		reverseIfNecessary( byteArray );

		return byteArray;
	}

	/**
	 * Utillity method that reverses the supplied byte array in place if this is a littleEndian number.
	 */
	private void reverseIfNecessary( byte[] byteArray )
	{
		// BIG_ENDIAN arrays are already in the order BigInteger uses, so only LITTLE_ENDIAN needs
		// reversing.
		if ( this == LITTLE_ENDIAN )
		{
			org.apache.commons.lang.ArrayUtils.reverse( byteArray );
		}
	}

	/**
	 * This method converts an non-negative BigInteger to a big endian byte array.
	 * <p>
	 * A negative big integer is rejected.
	 * 
	 * @param bigInteger
	 *             a BigInteger to convert to a big endian byte array.
	 * @return a byte array containing a copy of the corresponding bytes from the internal representation of bigInteger in big-endian byte-order.
	 */
	private static byte[] toUnsignedByteArray( BigInteger bigInteger )
	{
		Preconditions.check( bigInteger.signum() >= 0, "bigInteger 0x" + bigInteger.toString( 16 ) + " is negative." );
		// For a non-negative value, BigInteger.toByteArray adds a leading zero byte only when the
		// high bit of the top byte is set; for example 128 gives 00 80.
		byte[] signedArray = bigInteger.toByteArray();

		// Since bigInteger is positive, it will be padded if its high order bit is one.
		if ( signedArray.length > 1 && signedArray[0] == 0x00 )
		{
			return Bytes.tail( signedArray, signedArray.length - 1 );
		}
		return signedArray;
	}
}
