package com.cytador.utilities;

/**
 * <p>Static helpers for bit fields within an int. Bit numbers are 1-based: bit 1 is the least
 * significant bit, so bit 8 is 0x80.</p>
 *
 * @see BitFieldBuilder
 */
public final class BitUtils
{
	//=========================================================================
	// Constructor
	//=========================================================================

	private BitUtils()
	{
	}

	//=========================================================================
	// Public Methods
	//=========================================================================

	/**
	 * Reads the bits from topBit down to bottomBit as an unsigned value, so bits 8 to 7 of 0x80
	 * give 2.
	 *
	 * @param value The value holding the field.
	 * @param topBit The highest bit of the field, 1 to 32.
	 * @param bottomBit The lowest bit of the field, 1 to topBit.
	 * @return The field value.
	 */
	public static int extractBitField( int value, int topBit, int bottomBit )
	{
		Preconditions.checkRange( "topBit", topBit, 1, 32 );
		Preconditions.checkRange( "bottomBit", bottomBit, 1, topBit );
		final int width = topBit - bottomBit + 1;
		final int shifted = value >>> ( bottomBit - 1 );
		// Java takes int shift distances mod 32, so 1 << 32 would be 1 and the mask would be 0.
		// That is why a full-width field is returned unmasked. Bits 8 to 5 of 0xA5 give 0xA.
		return ( width == 32 ) ? shifted : shifted & ( ( 1 << width ) - 1 );
	}

	/**
	 * Builds a value from bits given most significant first, so (1, 0) gives 2 and (1, 1) gives 3.
	 *
	 * @param bits The bits, each 0 or 1.
	 * @return The value.
	 */
	public static int bitField( int... bits )
	{
		Preconditions.checkForNull( "bits", bits );
		int result = 0;
		for ( int bit : bits )
		{
			Preconditions.checkRange( "bit", bit, 0, 1 );
			// Each new bit pushes the earlier ones left, so with more than 32 bits the first ones
			// are lost off the top.
			result = ( result << 1 ) | bit;
		}
		return result;
	}
}
