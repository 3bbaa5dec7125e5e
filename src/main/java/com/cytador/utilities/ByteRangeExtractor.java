package com.cytador.utilities;

import java.util.Arrays;

/**
 * A very simple immutable ByteRangeExtractor class that extracts bytes from a given range.
 */
public class ByteRangeExtractor
{
	private final int from;
	private final int to;

	/**
	 * Create a ByteRangeExtractor that will return the bytes between start inclusive and end exclusive.
	 * @param from the start index at which to extract.
	 * @param to the termination index to extract to.
	 */
	public ByteRangeExtractor( final int from, final int to )
	{
		if ( from < 0 )
		{
			throw new IllegalArgumentException( "from index is less than 0" );
		}
		if ( from > to )
		{
			throw new IllegalArgumentException( "from index is greater than to index: from = " + from + " : to = " + to );
		}
		this.from = from;
		this.to = to;
	}

	/**
	 * Constructs a ByteRangeExtractor that extracts the byte at a single index.
	 * @param index The index that will be extracted.
	 */
	public ByteRangeExtractor( final int index )
	{
		this( index, index + 1 );
	}

	/**
	 * Extracts the bytes from the specified range of the input byte array.
	 * @param input The byte array that will be extracted from.
	 * @return byte array extracted from the input byte array.
	 */
	public byte[] extract( final byte[] input )
	{
		// Because from is at most to, from equals input.length only when the range is empty at the
		// array end, and that case is rejected here.
		if ( from < input.length && to <= input.length )
		{
			return Arrays.copyOfRange( input, from, to );
		}
		throw new IllegalArgumentException( "range lies outside the supplied input array length: " + input.length );
	}
}
