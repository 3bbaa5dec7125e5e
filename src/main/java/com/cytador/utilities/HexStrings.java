package com.cytador.utilities;

import com.cytador.util.Bytes;

/**
 * <p>Formats bytes and ints as upper case hex text and parses hex text back to bytes.</p>
 * <p>Three text forms are used:</p>
 * <ul>
 * <li>spaced: two digit bytes separated by single spaces, such as "00 A4 04 00";</li>
 * <li>unspaced: two digits per byte with no separators, such as "00A40400";</li>
 * <li>mixed: whitespace separated groups, each of whole unspaced bytes, such as "00A4 0400 07".</li>
 * </ul>
 */
public final class HexStrings
{
	//=========================================================================
	// Constructor
	//=========================================================================

	private HexStrings()
	{
	}

	//=========================================================================
	// Public Methods: formatting
	//=========================================================================

	/**
	 * Formats bytes in the spaced form, such as "00 A4 04 00".
	 *
	 * @param data The bytes.
	 * @return The hex text; empty for an empty array.
	 */
	public static String toHexString( byte[] data )
	{
		return Bytes.hexString( data );
	}

	/**
	 * Formats one byte as two hex digits, so (byte) 0x9F gives "9F".
	 *
	 * @param value The byte.
	 * @return The two digits.
	 */
	public static String toHexString( byte value )
	{
		// Masking reads the byte unsigned: (byte) 0x9F is -97 as an int, and & 0xFF makes it 159
		// rather than the sign extended 0xFFFFFF9F.
		return toHexWord( value & 0xFF, 1 );
	}

	/**
	 * Formats bytes in the unspaced form, such as "00A40400".
	 *
	 * @param data The bytes.
	 * @return The hex text; empty for an empty array.
	 */
	public static String toUnspacedHexString( byte[] data )
	{
		return Bytes.unspacedHexString( data );
	}

	/**
	 * Formats a value as unspaced hex using as few whole bytes as hold it, at least one, so 0x0A
	 * gives "0A" and 0x6A82 gives "6A82". A negative value gives eight digits.
	 *
	 * @param value The value.
	 * @return The hex text.
	 */
	public static String toHexWord( int value )
	{
		return Bytes.toHexWord( value );
	}

	/**
	 * Formats the low bytes of a value as unspaced hex, so (0x9000, 2) gives "9000" and (0x0A, 2)
	 * gives "000A".
	 *
	 * @param value The value.
	 * @param numberOfBytes The number of low bytes to show, 1 to 4.
	 * @return The hex text, two digits per byte.
	 */
	public static String toHexWord( int value, int numberOfBytes )
	{
		return Bytes.toHexWord( value, numberOfBytes );
	}

	/**
	 * Formats a byte as two hex digits, reading it unsigned, so (byte) 0x81 gives "81".
	 *
	 * @param value The byte.
	 * @return The two digits.
	 */
	public static String toHexWord( byte value )
	{
		return toHexWord( value & 0xFF, 1 );
	}

	/**
	 * Formats a byte, read unsigned, as a hex word of the given number of bytes, so
	 * ((byte) 0x81, 2) gives "0081".
	 *
	 * @param value The byte.
	 * @param numberOfBytes The number of bytes to show, 1 to 4.
	 * @return The hex text, two digits per byte.
	 */
	public static String toHexWord( byte value, int numberOfBytes )
	{
		return toHexWord( value & 0xFF, numberOfBytes );
	}

	//=========================================================================
	// Public Methods: parsing
	//=========================================================================

	/**
	 * Parses text in the spaced form, such as "A0 00 00 00 87". Each byte must be exactly two hex
	 * digits (either case), with bytes separated by whitespace; leading and trailing whitespace
	 * is ignored. Blank text gives an empty array.
	 *
	 * @param hex The text.
	 * @return The bytes.
	 * @throws IllegalArgumentException If a group is not exactly two hex digits.
	 */
	public static byte[] fromHexString( String hex )
	{
		Preconditions.checkForNull( "hex", hex );
		final String[] groups = splitGroups( hex );
		final byte[] result = new byte[groups.length];
		for ( int i = 0; i < groups.length; i++ )
		{
			// The length check must come first: parseByte reads only the first two characters, so
			// "A40" would lose its last digit and "A" would fail with an index error.
			Preconditions.check( groups[i].length() == 2, "\"" + groups[i] + "\" in \"" + hex + "\" is not a two digit hex byte" );
			result[i] = parseByte( groups[i], 0, hex );
		}
		return result;
	}

	/**
	 * Parses text in the unspaced form, such as "A0000001510000". Digits may be of either case.
	 *
	 * @param hex The text.
	 * @return The bytes; empty for empty text.
	 * @throws IllegalArgumentException If the text has an odd number of characters or a character
	 *             that is not a hex digit (a space included).
	 */
	public static byte[] fromUnspacedHexString( String hex )
	{
		Preconditions.checkForNull( "hex", hex );
		// Without this check the loop, which runs length / 2 times, would drop a final odd digit,
		// so "A2B" would give one byte.
		Preconditions.check( hex.length() % 2 == 0, "Odd number of hex digits in \"" + hex + "\"" );
		final byte[] result = new byte[hex.length() / 2];
		for ( int i = 0; i < result.length; i++ )
		{
			// Byte i is read from characters 2i and 2i+1; in "00A40400" byte 2 is "04", at
			// characters 4 and 5.
			result[i] = parseByte( hex, 2 * i, hex );
		}
		return result;
	}

	/**
	 * Parses text in the mixed form, where whitespace separates groups and each group is a run of
	 * whole unspaced bytes, such as "9F70 C5" or "00 A4 0400". Blank text gives an empty array.
	 *
	 * @param hex The text.
	 * @return The bytes.
	 * @throws IllegalArgumentException If a group has an odd number of digits or a character that
	 *             is not a hex digit.
	 */
	public static byte[] fromMixedFormatHexString( String hex )
	{
		Preconditions.checkForNull( "hex", hex );
		final ByteArrayBuilder builder = new ByteArrayBuilder();
		for ( String group : splitGroups( hex ) )
		{
			// Each group is checked on its own, so "0A4 00" fails though it has an even number of
			// digits in all.
			Preconditions.check( group.length() % 2 == 0, "\"" + group + "\" in \"" + hex + "\" has an odd number of hex digits" );
			for ( int i = 0; i < group.length(); i += 2 )
			{
				builder.add( parseByte( group, i, hex ) );
			}
		}
		return builder.build();
	}

	//=========================================================================
	// Private Methods
	//=========================================================================

	private static String[] splitGroups( String hex )
	{
		final String trimmed = hex.trim();
		// Splitting an empty string gives one empty group, not none, so blank text is handled
		// before split.
		return trimmed.isEmpty() ? new String[0] : trimmed.split( "\\s+" );
	}

	private static byte parseByte( String text, int index, String wholeText )
	{
		final int high = Character.digit( text.charAt( index ), 16 );
		final int low = Character.digit( text.charAt( index + 1 ), 16 );
		// A character that is not a hex digit gives -1 from Character.digit; the message quotes
		// the whole text, not just the group.
		Preconditions.check( high >= 0 && low >= 0, "Non hex character in \"" + wholeText + "\"" );
		// "A4" gives high 10 and low 4, so 0xA4; the cast keeps the bits, giving -92 as a signed
		// byte.
		return (byte) ( ( high << 4 ) | low );
	}
}
