package com.cytador.utilities;

import java.math.BigInteger;

/**
 * Parses text made of numbers in a given base into bytes or bits; the reverse of rendering data
 * as words of digits (for example aspects.structure.data.NumericCoding).
 * <p>
 * The text is split at whitespace into words. From each word an optional prefix (for example
 * "0x") and an optional suffix (for example "b") are removed, and the rest is read as an unsigned
 * number in the base. The results of all words are concatenated in order.
 * <p>
 * In bases 2, 4 and 16 the number of digits decides the length of a word's bytes (8, 4 and 2
 * digits a byte), so leading zeroes are kept: "003F" gives 00 3F. In other bases a word takes
 * the fewest bytes that hold its value: "300" in base 10 gives 01 2C. A word is then padded on
 * the left with zeroes to at least the word size (see {@link #setWordSize(int)}); it is never
 * truncated, so a value too large for the word size gives a longer result.
 * <p>
 * Text that is not a number in the base throws a NumberFormatException.
 */
public class Parser
{
	private final int base;

	private final String prefix;

	private final String suffix;

	/** Minimum length of each word, in bytes or in bits; 0 means no minimum. */
	private int wordSize;

	/**
	 * Creates a parser for words with no prefix or suffix.
	 *
	 * @param base The base (radix) of the numbers.
	 */
	public Parser( int base )
	{
		this( base, "", "" );
	}

	/**
	 * @param base The base (radix) of the numbers.
	 * @param prefix The prefix that may start each word, or "" for none.
	 * @param suffix The suffix that may end each word, or "" for none.
	 */
	public Parser( int base, String prefix, String suffix )
	{
		this.base = base;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	/**
	 * Sets the minimum length of each parsed word: in bytes for {@link #toByteArray(String)}, in
	 * bits for {@link #toBooleanArray(String)}. Shorter words are padded on the left with zeroes.
	 *
	 * @param wordSize The minimum length, or 0 for no minimum.
	 */
	public void setWordSize( int wordSize )
	{
		this.wordSize = wordSize;
	}

	/**
	 * @param text The words to parse.
	 * @return The bytes of all the words, in order; empty if the text has no words.
	 * @throws NumberFormatException if a word is not an unsigned number in the base.
	 */
	public byte[] toByteArray( String text ) throws NumberFormatException
	{
		ByteArrayBuilder builder = new ByteArrayBuilder();
		for( String word : splitWords( text ) )
		{
			String digits = stripAffixes( word );
			BigInteger value = parseDigits( digits );

			int length;
			int digitsPerByte = digitsPerByte();
			if( digitsPerByte != 0 )
			{
				// Rounds up: in base 16 "3F" takes 1 byte and "03F" takes (3 + 1) / 2 = 2; in base
				// 2 "101" takes 1.
				length = ( digits.length() + digitsPerByte - 1 ) / digitsPerByte;
			}
			else
			{
				// Zero has bitLength 0, hence the minimum of one byte; 300 has bitLength 9, so (9
				// + 7) / 8 = 2 bytes.
				length = Math.max( 1, ( value.bitLength() + 7 ) / 8 );
			}
			length = Math.max( length, wordSize );

			builder.add( toBytes( value, length ) );
		}
		return builder.build();
	}

	/**
	 * @param text The words to parse.
	 * @return The bits of all the words, most significant bit first, in order; each word takes
	 *  the fewest bits that hold its value (at least one), padded to the word size.
	 * @throws NumberFormatException if a word is not an unsigned number in the base.
	 */
	public boolean[] toBooleanArray( String text ) throws NumberFormatException
	{
		String[] words = splitWords( text );
		BigInteger[] values = new BigInteger[words.length];
		int[] lengths = new int[words.length];
		int total = 0;
		for( int i = 0; i < words.length; i++ )
		{
			values[i] = parseDigits( stripAffixes( words[i] ) );
			// Unlike toByteArray the digit count is ignored: "0005" in base 16 gives the three
			// bits 101 unless the word size is larger.
			lengths[i] = Math.max( Math.max( 1, values[i].bitLength() ), wordSize );
			total += lengths[i];
		}

		boolean[] bits = new boolean[total];
		int offset = 0;
		for( int i = 0; i < words.length; i++ )
		{
			for( int bit = 0; bit < lengths[i]; bit++ )
			{
				// Testing bit lengths[i]-1 down to 0 puts the most significant bit first; bits
				// above bitLength test false, which pads with zeroes on the left.
				bits[offset + bit] = values[i].testBit( lengths[i] - 1 - bit );
			}
			offset += lengths[i];
		}
		return bits;
	}

	private static String[] splitWords( String text )
	{
		String trimmed = text.trim();
		if( trimmed.isEmpty() )
		{
			return StringUtils.EMPTY_STRING_ARRAY;
		}
		return trimmed.split( "\\s+" );
	}

	/*
	 * Removes the prefix and the suffix when present, but never the whole word, so that "0" is
	 * still read as zero when the prefix is "0".
	 */
	private String stripAffixes( String word )
	{
		String result = word;
		// A word that is only the prefix, such as "0x", is kept whole and then fails to parse.
		if( !prefix.isEmpty() && result.length() > prefix.length() && result.startsWith( prefix ) )
		{
			result = result.substring( prefix.length() );
		}
		if( !suffix.isEmpty() && result.length() > suffix.length() && result.endsWith( suffix ) )
		{
			result = result.substring( 0, result.length() - suffix.length() );
		}
		return result;
	}

	private BigInteger parseDigits( String digits )
	{
		BigInteger value = new BigInteger( digits, base );
		// BigInteger accepts a leading '+' as well as '-', so the plus sign is rejected here
		// separately.
		if( value.signum() < 0 || digits.startsWith( "+" ) )
		{
			throw new NumberFormatException( "Not an unsigned number: " + digits );
		}
		return value;
	}

	/*
	 * The number of digits in one byte for the bases whose digits divide a byte exactly, else 0.
	 */
	private int digitsPerByte()
	{
		switch( base )
		{
		case 2:
			return 8;
		case 4:
			return 4;
		case 16:
			return 2;
		default:
			return 0;
		}
	}

	/*
	 * The value as exactly length big-endian bytes; length always holds the value.
	 */
	private static byte[] toBytes( BigInteger value, int length )
	{
		byte[] magnitude = value.toByteArray();
		// toByteArray may add a leading zero sign byte, and gives one byte for zero.
		int start = 0;
		// Skips leading zero bytes but leaves the last one: 200 gives 00 C8 from toByteArray, so
		// start becomes 1.
		while( start < magnitude.length - 1 && magnitude[start] == 0 )
		{
			start++;
		}
		int significant = magnitude.length - start;
		if( value.signum() == 0 )
		{
			significant = 0;
			start = magnitude.length;
		}
		byte[] result = new byte[length];
		// The significant bytes go at the right end, leaving zeroes on the left: 300 at length 3
		// gives 00 01 2C.
		System.arraycopy( magnitude, start, result, length - significant, significant );
		return result;
	}
}
