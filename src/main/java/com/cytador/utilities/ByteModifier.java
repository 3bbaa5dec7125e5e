package com.cytador.utilities;

/**
 * A class to modify a byte according to a pattern string which can contain
 * x or X  to indicate that the bit is left at it current state.
 */
public class ByteModifier
{

	private final int bitMask; // Pattern used to mask input bits, bitMask has 1 bits where 1 or 0, and 0 bits where x
	private final int bitValues; // Values of bits that ar not masked.

	/** Construct a ByteModifier which modifies a byte leaving x and X bits unmodified.
	 * 
	 * @param pattern a String of 8 characters of 1,0,x,X.
	 */
	public ByteModifier( String pattern )
	{
		Preconditions.check( pattern.length() == 8, "pattern must contain 8 characters" );
		// Both fixed bits, 0 and 1, become 1 in the mask; for example 1x0x1100 gives the mask
		// 10101111.
		String maskString = pattern.replaceAll( "0", "1" ); // 0 to 1
		maskString = maskString.replaceAll( "x|X", "0" ); // x or X to 0
		// Any character other than 0, 1, x or X makes parseInt throw a NumberFormatException.
		this.bitMask = Integer.parseInt( maskString, 2 );

		// Free bits are set to 0 here so that only fixed bits carry values; for example 1x0x1100
		// gives the values 10001100.
		String valueString = pattern.replaceAll( "x|X", "0" ); // x or X to 0

		this.bitValues = Integer.parseInt( valueString, 2 );
	}

	/** Modify a byte according to the ByteModifier pattern. */
	public byte modify( byte b )
	{
		return ByteUtils.toByte( ByteUtils.setBits( ByteUtils.toInt( b ), bitMask, bitValues ) );
	}
}
