package aspects.structure.data;

import aspects.structure.util.Conversions;

import java.io.Serializable;

/**
* Used in conjunction with BitEnumCoding.
* This class holds a value/text string pair.
*/
public class BitEnumItem implements Serializable
{
	static final long serialVersionUID = -5785269015826220569L;
	private String text;
	private boolean[] value;

	/**
	* Constructor for a BitEnumItem.
	* Initialise the object with text and value set by parameters passed.
	* @param text The text to be stored.
	* @param value The bit array to be stored.
	* @exception IllegalArgumentException if the arguments are null or zero length.
	*/
	public BitEnumItem(boolean[] value, String text)
	{
		setText(text);
		setValue(value);
	}

	/**
	* Constructor for a BitEnumItem.
	* Initialise the object with text and value set by parameters passed.
	* @param text The text to be stored.
	* @param value The single bit to be stored.
	* @exception IllegalArgumentException if the text is null.
	*/
	public BitEnumItem(boolean value, String text)
	{
		setText(text);
		boolean[] tempArray = {value};
		setValue(tempArray);
	}

	/**
	* Constructor for a BitEnumItem.
	* Initialise the object with text and value set by parameters passed.
	* @param text The text to be stored.
	* @param numericValue The value to be converted to a bit array.
	* @param arrayLength The length of the resulting bit array.
	* @exception IllegalArgumentException if the arguments are null or zero length.
	*/
	public BitEnumItem(int numericValue, int arrayLength, String text)
	{
		setText(text);
		// The number is cast to a byte, so only its low 8 bits are used.
		boolean[] tempArray = Conversions.toBitArray((byte)numericValue, arrayLength, null);
		setValue(tempArray);
	}

	/**
	* Returns the stored text.
	* @return The String stored in this structure.
	*/
	public String getText() 
	{
		return text;
	}

	/**
	* Sets the stored text.
	* @param text The new text value to be stored.
	* @exception IllegalArgumentException if text is null.
	*/
	public void setText(String text) throws IllegalArgumentException 
	{
		if (text == null) 
		{
			throw new IllegalArgumentException("null String");
		}
		this.text = text;
	}
	
	/**
	* Returns the stored value.
	* @return The array stored in this structure.
	*/
	public boolean[] getValue() 
	{
		return value;
	}

	/**
	* Sets the stored value.
	* @param value The new bit array to be stored.
	* @exception IllegalArgumentException if the array is null or its length is 0.
	*/
	public void setValue(boolean[] value) throws NullPointerException, IllegalArgumentException 
	{
		if ( (value == null) || (value.length == 0))
		{
			throw new IllegalArgumentException("null or zero length array");
		}
		// The array is stored by reference, so later changes by the caller alter this item.
		this.value = value;
	}

	/**
	* Returns true if the argument has the same text as this enum item.
	* @param enumItem BitEnumItem to be compared to this BitEnumItem
	* @return True if this BitEnumItem contains the same text as enumItem, false otherwise.
	*/
	public boolean equalsText(BitEnumItem enumItem)
	{
		if (getText().equals(enumItem.getText()))
		{
			return true;
		}
		return false;
	}

	/**
	* Returns true if the argument has the same value as this enum item.
	* @param enumItem BitEnumItem to be compared to this BitEnumItem
	* @return True if this BitEnumItem contains the same value as enumItem, false otherwise.
	*/
	public boolean equalsValue(BitEnumItem enumItem)
	{
		return equals(getValue(), enumItem.getValue());
	}

	/**
	* Utility function.  Performs a value comparison of two boolean arrays.
	* @param original The first array to be compared.
	* @param comparator The second array to be compared.
	* @return True if the two arrays are non-null and have equivalent content.
	*/
	public static boolean equals(boolean[] original, boolean[] comparator)
	{
		// Null arrays never compare equal, not even to each other, and arrays of different lengths
		// are never equal.
		if ( (original != null) && (comparator != null) && (original.length == comparator.length))
		{
			for (int i = 0; i < original.length; i++)
			{
				if (original[i] != comparator[i])
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
