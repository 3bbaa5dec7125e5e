package com.cytador.utilities;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Charset Utilities
 * 
 */
public final class CharsetUtils
{

	private CharsetUtils()
	{
		// do nothing
	}

	/**
	 * Access the "charsetName" charset
	 * 
	 * @param charsetName
	 *             The name of the charset
	 * @return Charset
	 */
	private static Charset getCharset( String charsetName )
	{
		// Both failures become InternalError because every standard Java platform must support all
		// six charsets named below.
		try
		{
			return Charset.forName( charsetName );
		}
		catch ( IllegalCharsetNameException e )
		{
			// charset should be supported
			throw new InternalError( "Charset \"" + charsetName + "\" should be supported" );
		}
		catch ( UnsupportedCharsetException e )
		{
			// charset should be supported
			throw new InternalError( "Charset \"" + charsetName + "\" should be supported" );
		}
	}

	/** US-ASCII encoding 7 bits. */
	public static final String US_ASCII_CHARSET_NAME = "US-ASCII";
	/** ISO 8859-1 encoding 8 bits. */
	public static final String ISO_8859_1_CHARSET_NAME = "ISO-8859-1";
	/** UTF-8 encoding  8+ bits. */
	public static final String UTF_8_CHARSET_NAME = "UTF-8";
	/**
	 * UTF-16 Big Endian encoding 16+ bits. Specifying None, BE or LE means you are
	 * in charge of handling the byte order.
	 */
	public static final String UTF_16BE_CHARSET_NAME = "UTF-16BE";
	/**
	 * UTF-16 Little Endian encoding 16+ bits. Specifying None, BE or LE means you
	 * are in charge of handling the byte order.
	 */
	public static final String UTF_16LE_CHARSET_NAME = "UTF-16LE";
	/**
	 * UTF-16 encoding 16+ bits. BOM can be Big or Little Endian. Depends on the
	 * codecs used.
	 */
	public static final String UTF_16_CHARSET_NAME = "UTF-16";

	/** US-ASCII encoding 7 bits. */
	public static final Charset US_ASCII = getCharset( US_ASCII_CHARSET_NAME );
	/** ISO 8859-1 encoding 8 bits. */
	public static final Charset ISO_8859_1 = getCharset( ISO_8859_1_CHARSET_NAME );
	/** UTF-8 encoding  8+ bits. */
	public static final Charset UTF_8 = getCharset( UTF_8_CHARSET_NAME );
	/**
	 * UTF-16 Big Endian encoding 16+ bits. Specifying None, BE or LE means you are
	 * in charge of handling the byte order.
	 */
	public static final Charset UTF_16BE = getCharset( UTF_16BE_CHARSET_NAME );
	/**
	 * UTF-16 Little Endian encoding 16+ bits. Specifying None, BE or LE means you
	 * are in charge of handling the byte order.
	 */
	public static final Charset UTF_16LE = getCharset( UTF_16LE_CHARSET_NAME );
	/**
	 * UTF-16 encoding 16+ bits. BOM can be Big or Little Endian. Depends on the
	 * codecs used.
	 */
	public static final Charset UTF_16 = getCharset( UTF_16_CHARSET_NAME );
}
