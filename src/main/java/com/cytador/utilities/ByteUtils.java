package com.cytador.utilities;

import com.cytador.util.Bits;
import com.cytador.util.Bytes;

import java.math.BigInteger;

/**
 * <p>Static helpers for converting between ints and bytes, testing and setting bits, and copying,
 * padding and comparing byte arrays.</p>
 * <p>Multi-byte values are big endian (most significant byte first) unless a method says otherwise.
 * Bytes read as values are unsigned, 0 to 255.</p>
 *
 * @see Bytes
 * @see Bits
 */
public final class ByteUtils
{
	//=========================================================================
	// Constants
	//=========================================================================

	/**
	 * A shared empty byte array.
	 */
	public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

	//=========================================================================
	// Constructor
	//=========================================================================

	private ByteUtils()
	{
	}

	//=========================================================================
	// Public Methods: single bytes
	//=========================================================================

	/**
	 * Gives the unsigned value of a byte, 0 to 255.
	 *
	 * @param value The byte.
	 * @return The unsigned value.
	 */
	public static int toInt( byte value )
	{
		return value & 0xFF;
	}

	/**
	 * Converts a value in the range -128 to 255 to a byte, so 0xFF and -1 both give (byte) 0xFF.
	 *
	 * @param value The value.
	 * @return The byte.
	 * @throws IllegalArgumentException If the value is outside -128 to 255.
	 */
	public static byte toByte( int value )
	{
		return Bytes.toByte( value );
	}

	/**
	 * Creates an array from int values, one byte for each value in the range -128 to 255.
	 *
	 * @param values The byte values.
	 * @return The bytes.
	 */
	public static byte[] bytes( int... values )
	{
		return Bytes.bytes( values );
	}

	/**
	 * Gives the most significant nibble of a byte, so 0x72 gives 7.
	 *
	 * @param value The byte.
	 * @return The high nibble, 0 to 15.
	 */
	public static int getMSN( byte value )
	{
		// The >> shift sign-extends bytes of 0x80 and up, and the mask drops the copied sign bits,
		// so (byte) 0xF2 gives 15.
		return ( value >> 4 ) & 0x0F;
	}

	/**
	 * Gives the least significant nibble of a byte, so 0x72 gives 2.
	 *
	 * @param value The byte.
	 * @return The low nibble, 0 to 15.
	 */
	public static int getLSN( byte value )
	{
		return value & 0x0F;
	}

	/**
	 * Replaces bits 8 to 5 of a value with a nibble, so (0x02, 7) gives 0x72.
	 *
	 * @param value The value whose high nibble is set.
	 * @param nibble The nibble, 0 to 15.
	 * @return The value with the nibble in bits 8 to 5.
	 */
	public static int setMSN( int value, int nibble )
	{
		Preconditions.checkRange( "nibble", nibble, 0, 0x0F );
		// Only bits 8 to 5 are cleared and bits above 8 are kept, so (0x102, 7) gives 0x172.
		return ( value & ~0xF0 ) | ( nibble << 4 );
	}

	//=========================================================================
	// Public Methods: bits
	//=========================================================================

	/**
	 * Tests a bit given by its mask, such as 0x80 for the high bit of a byte.
	 *
	 * @param value The value to test.
	 * @param bitMask The mask of the bit.
	 * @return True if the masked bit is set.
	 */
	public static boolean isBitSet( int value, int bitMask )
	{
		return ( value & bitMask ) != 0;
	}

	/**
	 * Tests a bit given by its number, 1 (low bit 0x01) to 8 (high bit 0x80), so index 6 tests 0x20.
	 *
	 * @param value The byte to test.
	 * @param bitIndex The bit number, 1 to 8.
	 * @return True if the bit is set.
	 */
	public static boolean isIndexedBitSet( byte value, int bitIndex )
	{
		return Bits.isBitSet( value, bitIndex );
	}

	/**
	 * Replaces the bits selected by a mask with the same bits of another value; bits outside the
	 * mask are kept. For example (0x00, 0x18, 0x10) gives 0x10.
	 *
	 * @param value The value to change.
	 * @param bitMask The bits to replace.
	 * @param bits The new bits, already in position.
	 * @return The changed value.
	 */
	public static int setBits( int value, int bitMask, int bits )
	{
		// Bits of 'bits' outside the mask are ignored, so (0x00, 0x18, 0xFF) gives 0x18.
		return ( value & ~bitMask ) | ( bits & bitMask );
	}

	//=========================================================================
	// Public Methods: ints and byte arrays
	//=========================================================================

	/**
	 * Gives a value as big endian bytes, using as few bytes as hold it and at least one, so 0
	 * gives 00, 0xFF gives FF and 0x100 gives 01 00. A negative value gives four bytes.
	 *
	 * @param value The value.
	 * @return The bytes.
	 */
	public static byte[] intToBytes( int value )
	{
		int numberOfBytes = 1;
		// The >>> shift makes a negative value keep finding nonzero high bytes until it reaches
		// four. 0x10000 stops at three bytes: 01 00 00.
		while ( numberOfBytes < 4 && ( value >>> ( 8 * numberOfBytes ) ) != 0 )
		{
			numberOfBytes++;
		}
		return intToBytes( value, numberOfBytes, true );
	}

	/**
	 * Gives the low bytes of a value. Higher bytes are dropped without a check.
	 *
	 * @param value The value.
	 * @param numberOfBytes The number of bytes, 1 to 4.
	 * @param msbFirst True for big endian order, false for little endian order.
	 * @return The bytes.
	 */
	public static byte[] intToBytes( int value, int numberOfBytes, boolean msbFirst )
	{
		Preconditions.checkRange( "numberOfBytes", numberOfBytes, 1, 4 );
		final byte[] result = new byte[numberOfBytes];
		for ( int i = 0; i < numberOfBytes; i++ )
		{
			// The cast keeps the low 8 bits, and i counts up from the least significant byte. Big
			// endian therefore fills from the end: (0x1234, 2, true) gives 12 34, and false gives
			// 34 12.
			final byte b = (byte) ( value >>> ( 8 * i ) );
			if ( msbFirst )
			{
				result[numberOfBytes - 1 - i] = b;
			}
			else
			{
				result[i] = b;
			}
		}
		return result;
	}

	/**
	 * Same as {@link #intToBytes(int)}: the fewest big endian bytes holding the value, at least one.
	 *
	 * @param value The value.
	 * @return The bytes.
	 */
	public static byte[] toByteArray( int value )
	{
		return intToBytes( value );
	}

	/**
	 * Gives a value 0 to 0xFFFF as two bytes, high byte first.
	 *
	 * @param value The value.
	 * @return The two bytes.
	 * @throws IllegalArgumentException If the value is outside 0 to 0xFFFF.
	 */
	public static byte[] splitTwoBytes( int value )
	{
		return Bytes.intAsTwoBytes( value );
	}

	/**
	 * Gives each value 0 to 0xFFFF as two bytes, high byte first, so (0x3F00, 0x7F10) gives
	 * 3F 00 7F 10.
	 *
	 * @param values The values.
	 * @return The bytes, two for each value.
	 * @throws IllegalArgumentException If a value is outside 0 to 0xFFFF.
	 */
	public static byte[] unsigned16BitIntsToBytesMSB( int[] values )
	{
		Preconditions.checkForNull( "values", values );
		// Each value takes two bytes, so an empty array gives an empty result.
		final byte[] result = new byte[2 * values.length];
		for ( int i = 0; i < values.length; i++ )
		{
			final byte[] word = Bytes.intAsTwoBytes( values[i] );
			result[2 * i] = word[0];
			result[2 * i + 1] = word[1];
		}
		return result;
	}

	/**
	 * Reads two bytes as an unsigned big endian value, so 1F 90 gives 8080.
	 *
	 * @param high The high byte.
	 * @param low The low byte.
	 * @return The value, 0 to 0xFFFF.
	 */
	public static int twoBytesToInt( byte high, byte low )
	{
		// Without the masks, a low byte of 0x80 or above would sign-extend and set every bit above
		// it.
		return ( toInt( high ) << 8 ) | toInt( low );
	}

	/**
	 * Same as {@link #twoBytesToInt(byte, byte)}.
	 *
	 * @param high The high byte.
	 * @param low The low byte.
	 * @return The value, 0 to 0xFFFF.
	 */
	public static int bytesToInt( byte high, byte low )
	{
		return twoBytesToInt( high, low );
	}

	/**
	 * Reads up to four bytes as a big endian value; an empty array gives 0.
	 *
	 * @param data The bytes, high byte first.
	 * @return The value.
	 */
	public static int bytesToInt( byte[] data )
	{
		return Bytes.bytesToInt( data );
	}

	/**
	 * Reads up to four bytes as a value in the given byte order.
	 *
	 * @param data The bytes.
	 * @param msbFirst True if the first byte is the most significant, false if it is the least.
	 * @return The value.
	 */
	public static int bytesToInt( byte[] data, boolean msbFirst )
	{
		Preconditions.checkForNull( "data", data );
		// At most four bytes fit in an int. With four, a first byte of 0x80 or above gives a
		// negative result.
		Preconditions.checkRange( "data.length", data.length, 0, 4 );
		int result = 0;
		for ( int i = 0; i < data.length; i++ )
		{
			// For little endian the loop reads from the last byte, so 34 12 with false gives
			// 0x1234.
			final int index = msbFirst ? i : data.length - 1 - i;
			result = ( result << 8 ) | toInt( data[index] );
		}
		return result;
	}

	/**
	 * Reads up to four bytes from part of an array as a big endian value, so (7F 81 23, 1, 2)
	 * gives 0x8123.
	 *
	 * @param data The bytes.
	 * @param offset The index of the first byte.
	 * @param length The number of bytes, 0 to 4.
	 * @return The value.
	 */
	public static int bytesToInt( byte[] data, int offset, int length )
	{
		Preconditions.checkForNull( "data", data );
		Preconditions.checkRange( "length", length, 0, 4 );
		// The upper bound data.length - length keeps offset + length within the array.
		Preconditions.checkRange( "offset", offset, 0, data.length - length );
		int result = 0;
		for ( int i = offset; i < offset + length; i++ )
		{
			result = ( result << 8 ) | toInt( data[i] );
		}
		return result;
	}

	/**
	 * Reads up to eight bytes as an unsigned big endian value.
	 *
	 * @param data The bytes, high byte first.
	 * @return The value.
	 */
	public static long bytesToLong( byte[] data )
	{
		Preconditions.checkForNull( "data", data );
		// With eight bytes and a first byte of 0x80 or above the result is negative. toBigInteger
		// keeps such values positive.
		Preconditions.checkRange( "data.length", data.length, 0, 8 );
		long result = 0;
		for ( byte b : data )
		{
			result = ( result << 8 ) | toInt( b );
		}
		return result;
	}

	/**
	 * Reads bytes of any length as an unsigned big endian number, so FF gives 255.
	 *
	 * @param data The bytes, high byte first.
	 * @return The non-negative number; 0 for an empty array.
	 */
	public static BigInteger toBigInteger( byte[] data )
	{
		// Signum 1 reads the bytes as a magnitude, so a leading byte of 0x80 or above is not taken
		// as a sign.
		return new BigInteger( 1, data );
	}

	//=========================================================================
	// Public Methods: byte arrays
	//=========================================================================

	/**
	 * Gives a copy of an array, or null for null.
	 *
	 * @param data The array, may be null.
	 * @return A copy, or null.
	 */
	public static byte[] safeCopy( byte[] data )
	{
		// Writes to the copy do not reach the caller's array.
		return ( data == null ) ? null : data.clone();
	}

	/**
	 * Gives the array itself, or an empty array in place of null.
	 *
	 * @param data The array, may be null.
	 * @return The array, or {@link #EMPTY_BYTE_ARRAY}.
	 */
	public static byte[] allowForNull( byte[] data )
	{
		// For a non-null argument the caller's own array is returned, so writes to the result
		// change it.
		return ( data == null ) ? EMPTY_BYTE_ARRAY : data;
	}

	/**
	 * Creates an array with every byte set to the same value.
	 *
	 * @param count The number of bytes.
	 * @param value The value of each byte (-128 to 255).
	 * @return The filled array.
	 */
	public static byte[] repeated( int count, int value )
	{
		return Bytes.repeated( count, value );
	}

	/**
	 * Pads an array on the left with zero bytes up to a length; a longer array is copied unchanged.
	 *
	 * @param data The source.
	 * @param length The length wanted.
	 * @return The padded array.
	 */
	public static byte[] padLength( byte[] data, int length )
	{
		return Bytes.leftPad( data, length );
	}

	/**
	 * Pads an array on the left with a padding byte up to a length; a longer array is copied
	 * unchanged.
	 *
	 * @param data The source.
	 * @param length The length wanted.
	 * @param padding The padding byte.
	 * @return The padded array.
	 */
	public static byte[] leftPad( byte[] data, int length, byte padding )
	{
		// Bytes.leftPad takes the padding before the length, the reverse of this method's order.
		return Bytes.leftPad( data, padding, length );
	}

	/**
	 * ANDs each byte of an array with the byte at the same index of a mask of the same length.
	 *
	 * @param data The bytes.
	 * @param mask The mask.
	 * @return The masked bytes.
	 */
	public static byte[] mask( byte[] data, byte[] mask )
	{
		Preconditions.checkForNull( "data", data );
		Preconditions.checkForNull( "mask", mask );
		Preconditions.checkEquals( "data.length", data.length, "mask.length", mask.length );
		final byte[] result = new byte[data.length];
		for ( int i = 0; i < data.length; i++ )
		{
			// The & works on sign-extended ints, but the cast keeps only the low 8 bits, and those
			// are the AND of the two bytes.
			result[i] = (byte) ( data[i] & mask[i] );
		}
		return result;
	}

	/**
	 * Tests whether an array starts with a prefix. An empty prefix matches any array.
	 *
	 * @param prefix The prefix.
	 * @param data The array to test.
	 * @return True if data is at least as long as prefix and begins with its bytes.
	 */
	public static boolean startsWith( byte[] prefix, byte[] data )
	{
		// A null argument throws NullPointerException when its length is read.
		if ( data.length < prefix.length )
		{
			return false;
		}
		for ( int i = 0; i < prefix.length; i++ )
		{
			// The bytes are compared as signed values, which gives the same answer as unsigned for
			// equality.
			if ( data[i] != prefix[i] )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests whether an array starts with a prefix, comparing only the bits set in a mask as long
	 * as the prefix.
	 *
	 * @param prefix The prefix.
	 * @param mask The mask applied to both the prefix and the start of data.
	 * @param data The array to test.
	 * @return True if data is at least as long as prefix and its masked bytes match.
	 */
	public static boolean startsWith( byte[] prefix, byte[] mask, byte[] data )
	{
		// The lengths are checked before data is looked at, so a mask of the wrong length fails
		// even when data is shorter than the prefix.
		Preconditions.checkEquals( "prefix.length", prefix.length, "mask.length", mask.length );
		if ( data.length < prefix.length )
		{
			return false;
		}
		for ( int i = 0; i < prefix.length; i++ )
		{
			// A mask bit of 0 makes that bit match whatever its value, so prefix 0x10 with mask
			// 0xF0 matches 0x1F.
			if ( ( data[i] & mask[i] ) != ( prefix[i] & mask[i] ) )
			{
				return false;
			}
		}
		return true;
	}
}
