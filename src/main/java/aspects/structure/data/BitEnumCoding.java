package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.EnumFieldEditor;

import java.util.Vector;

/**
* BitHandler value Interpreter which has an associated string.
* The interpreter holds a number of arrays of boolean, and a single text string
* for each boolean array.  For every toString() the supplied boolean
* array will be searched for in the stored set.  If a match is found
* then the appropriate text will be returned.
* If no match is found, the unknown text (see setUnknownText()) will be used.
*/
public class BitEnumCoding implements BitCoding
{
	static final long serialVersionUID = -3016551717449202207L;
	static final String UNKNOWN_VALUE_STR = "<Unknown value>";
	private String unknownText = UNKNOWN_VALUE_STR;
	private Vector itemList = new Vector();

	/**
	* Returns the Value as a String.
	* The bit array to be converted is searched for in the stored list. If a
	* match is found the corresponding string is returned.  Otherwise,
	* the unknown text is returned.
	* @param value The bit array which is to be converted.
	*/
	@Override
	public String toString(boolean[] value) throws IllegalArgumentException
	{
		// Null and empty arrays are rejected rather than mapped to the unknown text.
		if ( (value == null) || (value.length == 0) )
		{
			throw new IllegalArgumentException("The array supplied is null or has zero length");
		}
		for (int i = 0; i < itemList.size(); i++)
		{
			if (BitEnumItem.equals(((BitEnumItem)itemList.elementAt(i)).getValue(),value))
			{
				return ((BitEnumItem)itemList.elementAt(i)).getText();
			}
		}
		return unknownText;
	}

	/**
	* Converts a String to a bit array.
	* The input string must correspond to one of the strings previously
	* added.  If there is no match an exception is thrown.
	* @param text String corresponding to a stored item.
	*/
	@Override
	public boolean[] toBitArray(String text, boolean[] oldValue) throws IllegalArgumentException, Exception
	{
		if (text == null)
		{
			throw new IllegalArgumentException("The string supplied is null");
		}
		for (int i = 0; i < itemList.size(); i++)
		{
			if (((BitEnumItem)itemList.elementAt(i)).getText().equals(text))
			{
				// addEnumItem refuses the unknown text, so this branch is reached only if
				// setUnknownText later picks a text no item holds; setUnknownText ignores texts
				// already held, so in practice this is not reached.
				if (text.equals(unknownText))
				{
					// Selecting the unknown text keeps the field's current bits.
					return oldValue;
				}
				return ((BitEnumItem)itemList.elementAt(i)).getValue();
			}
		}
		throw new Exception("Cannot find a match for the supplied text");
	}

	/**
	* Number of lines of text required to display the value.
	* @param value The value which is to be converted to a string.
	* @return 1
	*/
	@Override
	public int numberOfLinesOfText(boolean[] data)
	{
		return 1;
	}

	/**
	* Text string corresponding to the value supplied.
	* @param value The value which is to be converted to a string.
	* @param lineNumber The zero-relative line number to be returned.
	* Must be zero.
	* @exception IllegalArgumentException if the lineNumber has any value
	* other than zero.
	*/
	@Override
	public String getLineOfText(boolean[] data, int lineNumber)
	{
		if (lineNumber != 0)
		{
			throw new IllegalArgumentException("Line number must be zero.  There is only one line of text.");
		}
		return toString(data);
	}

	/**
	* Add a BitEnumItem to the existing boolean[] / String pairs list.
	* @param enumItem BitEnumItem to be added to the collection.
	* @return True if the BitEnumItem was added, or false if there is a duplication.
	*/
	public boolean addEnumItem(BitEnumItem enumItem)
	{
		// Texts must be unique, values must be unique, and no item may use the unknown text. A
		// duplicate returns false and the list stays unchanged.
		if (enumItem.getText().equals(unknownText))
		{
			return false;
		}
		for (int i = 0; i < itemList.size(); i++)
		{
			if (((BitEnumItem)itemList.elementAt(i)).getText().equals(enumItem.getText()))
			{
				return false;
			}
		}
		for (int j = 0; j < itemList.size(); j++)
		{
			if (BitEnumItem.equals(((BitEnumItem)itemList.elementAt(j)).getValue(), enumItem.getValue()))
			{
				return false;
			}
		}
		itemList.addElement(enumItem);
		return true;
	}

	/**
	* Add a pair of (bit array,String) values which are linked
	* to the existing boolean[] / String pairs list.
	* @param value Value for the BitEnumItem.
	* @param text String for the Item.
	* @return True if the parameters are added, or false if there is a duplication.
	*/
	public boolean addEnumItem(boolean[] value, String text)
	{
		return addEnumItem(new BitEnumItem(value, text));
	}

	/**
	* Add a pair of (bit,String) values which are linked
	* to the existing boolean[] / String pairs list.
	* @param value Value for the BitEnumItem.
	* @param text String for the Item.
	* @return True if the parameters are added, or false if there is a duplication.
	*/
	public boolean addEnumItem(boolean value, String text)
	{
		return addEnumItem(new BitEnumItem(value, text));
	}

	/**
	* Add a numeric value/array length/string item
	*/
	public boolean addEnumItem(int numericValue, int arrayLength, String text)
	{
		return addEnumItem(new BitEnumItem(numericValue, arrayLength, text));
	}

	/**
	* Supplied string to be returned in case of an unknown value in toString(boolean []).
	* Ignored if the string is already the text of a stored item.
	*/
	public void setUnknownText(String text)
	{
		for (int i = 0; i < itemList.size(); i++)
		{
			if (((BitEnumItem)itemList.elementAt(i)).getText().equals(text))
			{
				return;
			}
		}
		unknownText = text;
	}

	/**
	* Returns a field editor for editing the resulting bit array or text from a BitEnum.
	*/
	@Override
	public FieldEditor getBitEditor(Field field)
	{
		String[] strings = new String[itemList.size()];
		for(int i = 0; i < itemList.size(); i++)
		{
			strings[i] = ((BitEnumItem)itemList.elementAt(i)).getText();
		}
		// The editor offers the texts in the order they were added.
		return new EnumFieldEditor(field, strings, unknownText);
	}
}
