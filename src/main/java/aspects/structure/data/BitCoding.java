package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;

import java.io.Serializable;

/**
* Interface for a coding system which maps a bit array onto text for
* display and back again for text entry.
*/
public interface BitCoding extends Serializable
{
	/**
	* Returns the number of lines of text required to display the value.
	* @param value The value which is to be converted to text.
	*/
	int numberOfLinesOfText(boolean[] value);
	
	/**
	* Returns the text string corresponding to the bit array value supplied.
	* @param value The value to be converted.
	* @param lineNumber The zero-relative line number to be returned.
	* Must be less that the number of lines of text returned by
	* numberOfLinesOfText()
	*/
	String getLineOfText(boolean[] value, int lineNumber);

	/**
	* Returns the basic string value corresponding to a value.
	* @param value The value to be converted.
	* @return Basic string.
	*/
	String toString(boolean[] value);
	
	/**
	* Converts a basic text string to its bit array equivalent.
	* @param text String/basic value.
	* @param oldValue The "old" value of the field.
	* @return Bit array corresponding to the string.
	* @exception Exception if the text cannot be converted.
	*/
	boolean[] toBitArray(String text, boolean[] oldValue) throws Exception;
	
	/**
	* Returns the bit editor corresponding to the coding system.
	* @param field The Field which is to be edited.
	* @return The editor associated with the coding system.
	*/
	FieldEditor getBitEditor(Field field);
}
