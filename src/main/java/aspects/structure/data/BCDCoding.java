package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;

/**
* Value interpreter which interprets a byte value as a BCD coded string.
*/
public class BCDCoding implements ByteCoding
{
	static final long serialVersionUID = 4638211237098758722L;
	public final static BCDCoding BCD = new BCDCoding();

	/**
	* Returns the number of lines of text required to display the BCD string.
	* @param value The value which is to be converted to text.
	* @return 1
	*/
	@Override
	public int numberOfLinesOfText(byte[] data)
	{
		return 1;
	}

	/**
	* Returns the text string corresponding to the value supplied.
	* @param value The value to be converted.
	* @param lineNumber The zero-relative line number to be returned.
	* Must be less that the number of lines of text returned by
	* numberOfLinesOfText()
	*/
	@Override
	public String getLineOfText(byte[] data, int lineNumber) throws IndexOutOfBoundsException
	{
		int lines = numberOfLinesOfText(data);
		if (lineNumber >= lines)
		{
			throw new IndexOutOfBoundsException("The line requested exceeds the number of lines of text.");
		}
		return toString(data);
	}
	
	/**
	* Returns the character corresponding to a BCD nibble value.
	* @param code The nibble value to be converted.
	* @return '0'-'9', '*', '#', 'a'-'c', or '?' for any other value.
	*/
	protected char toChar(int code)
	{
		// This is the inverse of the mapping in toByte(); nibble 0xF is used as filler and is
		// dropped by toString() before it gets here.
		switch (code)
		{
			case 0x00 : return '0';
			case 0x01 : return '1';
			case 0x02 : return '2';
			case 0x03 : return '3';
			case 0x04 : return '4';
			case 0x05 : return '5';
			case 0x06 : return '6';
			case 0x07 : return '7';
			case 0x08 : return '8';
			case 0x09 : return '9';
			case 0x0A : return '*';
			case 0x0B : return '#';
			case 0x0C : return 'a';
			case 0x0D : return 'b';
			case 0x0E : return 'c';
			default   : return '?';
		}		
	}

	@Override
	public String toString(byte[] value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuffer ret = new StringBuffer(value.length*2);
		for (int i = 0; i < value.length; i++)
		{
			// The byte is widened to 0..255 first, so the high nibble is not sign-extended. The
			// low nibble is written before the high one, so 0x21 reads as "12".
			int unsignedValue = toUnsigned(value[i]);
			int nibble = unsignedValue & 0x0F;
			// A 0xF nibble is filler and produces no character, so 0xF8 reads as "8".
			if (nibble != 0x0f)
			{
				ret.append(toChar(nibble));
			}
			nibble = (unsignedValue & 0xF0)/16;
			if (nibble != 0x0f)
			{
				ret.append(toChar(nibble));
			}
		}
		return ret.toString();
	}

	@Override
	public byte[] toByteArray(String value, byte[] data)
	{
		if ( (value == null) || (value.length() <= 0) )
		{
			return null;
		}
		// Upper-casing lets lowercase a-c and f be accepted.
		String toUCvalue = value.toUpperCase();
		char[] chars = toUCvalue.toCharArray();

		int bytesize = 0;
		int bytecount = 0;
		int firstnspaces = 0;
		
		//count the number of chars that will go to form the eventual value.
		for (int i = 0; i<chars.length; i++)
		{
			if ((chars[i] >= '0') && (chars[i] <= '9'))
			{
				bytesize++;
			}
			else if (chars[i] == '*')
			{
				bytesize++;
			}
			else if (chars[i] == '#')
			{
				bytesize++;
			}
			else if ((chars[i] >= 'A') && (chars[i] <= 'C'))
			{
				bytesize++;
			}

			//find out the number of spaces until the char count starts.
			if ((chars[i] == ' ') && (bytesize == 0))
			{
				firstnspaces++;
			}
			
			if (chars[i] == 'F')
			{
				break;
			}
		}
		// Two characters go into each byte, rounded up, so 3 digits need 2 bytes.
		bytesize = (bytesize + 1)/2;
		if (bytesize == 0)
		{
			return null;
		}
		
		byte[] returnarray = new byte[bytesize]; //each byte = value of 2 digits.
		int i = firstnspaces;
		// The second pass takes raw two-character slices of the original string, so characters
		// that were not counted above still use up slice positions.
		while ((i < chars.length) && (bytecount < bytesize))
		{
			//if there's only one char left then only use the left nibble
			//of the byte.
			if (i+1 == chars.length)
			{
				returnarray[bytecount] = toByte(value.substring(i,i+1));
			}
			else //use the entire byte.
			{
				returnarray[bytecount] = toByte(value.substring(i,i+2));
			}
			bytecount++;
			i=i+2;
		}
		return returnarray;
	}


	/**
	 * This maps a signed byte into 0..255; -1 becomes 255.
	 */
	protected static int toUnsigned(int signed)
	{
		if (signed < 0)
		{
			return signed+256;
		}
		return signed;
	}

	/**
	* Returns the byte editor corresponding to the coding system.
	* @param field The Field which is to be edited.
	* @return The ByteEditor associated with the coding system.
	*/
	@Override
	public FieldEditor getByteEditor(Field field)
	{
		return new TextFieldEditor(field);
	}

	/*
	 * Converts a string to its byte equivalent, according to the rules
	 * of the BCD coding system.
	 */
	private byte toByte(String value)
	{
		boolean good = true;
		if ( (value == null) || (value.length() <= 0) )
		{
			// 0xFF, both nibbles filler, is returned for empty, blank or invalid input.
			return (byte) 0xff;
		}
		String toUCvalue = value.toUpperCase();
		char[] chars = toUCvalue.toCharArray();
	
		int firstnonspace = 0;
		
		//strip leading white space.
		while ((firstnonspace < chars.length) && ((chars[firstnonspace] == ' ') || (chars[firstnonspace] == ',')))
		{
			firstnonspace++;
		}
		
		if (firstnonspace >= chars.length)
		{
			return (byte) 0xff;
		}

		byte returnvalue = (byte) 0xff;
		for (int i = firstnonspace; (i < firstnonspace+2) && (i < chars.length); i++)
		{
			int halfb = 0x00;
			if ( (chars[i] >= '0') && (chars[i] <= '9') )
			{
				halfb = (byte)chars[i] - (byte)'0';
			}
			else if (chars[i] == '*')
			{
				halfb = 0x0A;
			}
			else if (chars[i] == '#')
			{
				halfb = 0x0B;
			}
			else if (chars[i] == 'A')
			{
				halfb = 0x0C;
			}
			else if (chars[i] == 'B')
			{
				halfb = 0x0D;
			}
			else if (chars[i] == 'C')
			{
				halfb = 0x0E;
			}
			else if ((chars[i] == ' ') || (chars[i] == ','))
			{
				// A space or comma ends the pair early, so the result keeps only the nibble
				// written so far.
				break;//allow us to get content from source string > 2 chars long.
			}
			else
			{
				good = false;
				break;
			}

			//the first char goes to the low nibble (high nibble stays 0xF),
			//the second char goes to the high nibble.
			if (i == firstnonspace)
			{
				//assign chars to the right nibble (8 -> 0xF8).
				returnvalue = (byte)( ((byte)0xF0) | ((byte)halfb & (byte)0x0F) );
			}
			else //assign chars to the left nibble (8 -> 0x80).
			{
				returnvalue = (byte)( ( (byte)returnvalue & (byte)0x0F ) | ( ((byte)halfb << 4) & ((byte)0xF0) ) );
			}
		}
		if (good)
		{
			return returnvalue; 
		}
		return (byte)0xff;
	}
}
