package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.Item;
import aspects.structure.basic.BasicItem;

/**
* Data Input which contains a bit array.
* Implements the data/BitHandler interface by using a BitArrayVF.
*/
public class BitFieldDI extends BasicItem implements BitItem
{
	static final long serialVersionUID = -4356225641831684666L;
	/**
	 * The value field is looked up at index 1; this relies on it being registered under
	 * Item.SECONDARY in the constructor.
	 */
	private static final int VALUE_INDEX = 1;

	/**
	* Constructor for a BitFieldDI.
	* @param name Name of the Data Item
	* @param coding BitCoding for the item which will be coded/decoded
	* when translating to/from a String value.
	* @param value Length and value of the bit array
	*/
	public BitFieldDI(String name, BitCoding coding, boolean[] value)
	{
		// The array's length fixes the item's length provider before the value is set.
		this(name, coding, value.length);
		setValue(value);
	}
	
	/**
	* Constructor for a BitFieldDI.
	* @param name Name of the Data Item
	* @param coding BitCoding for the item which will be coded/decoded
	* when translating to/from a String value.
	* @param length Fixed length of the bit array
	*/
	public BitFieldDI(String name, BitCoding coding, int length)
	{
		this(name, coding, new FixedLengthLP(length));
	}
	
	/**
	* Constructor for a BitFieldDI.
	* @param name Name of the Data Item
	* @param coding BitCoding for the item which will be coded/decoded
	* when translating to/from a String value.  Supply null to use the
	* default (NumericCoding.HEX)
	* @param lp LengthProvider for the bit array
	*/
	public BitFieldDI(String name, BitCoding coding, BitLengthProvider lp)
	{
		super(name, "<Bit Field>");
		// A null coding here becomes NumericCoding.HEX inside BitArrayVF.
		addSupportedField(Item.SECONDARY, new BitArrayVF(getFieldListener(), coding, lp));
	}

	/*
	* Constructor for a BitFieldDI.
	* @param value Value for the item which will be used to establish the
	* length of the item.
	*/
	public BitFieldDI(boolean[] value)
	{
		this(null, null, value);
	}

	private BitArrayVF getValueField()
	{
		return (BitArrayVF)getSupportedField(VALUE_INDEX);
	}

	/**
	 * Sets the value which is contained by the Item.
	 * The resulting value will only be allowed to have the length expected
	 * by the LengthProvider or exceptions will be thrown.
	 * @param value New length and value for the Item.
	*/
	public void setValue(boolean[] value) throws IllegalArgumentException
	{
		getValueField().setValue(value);
	}

	@Override
	public boolean[] toBitArray()
	{
		return getValueField().toBitArray();
	}

	@Override
	public int length()
	{
		return getValueField().length();
	}
	
	@Override
	public boolean isInitialised()
	{
		return getValueField().isInitialised();
	}
	
	@Override
	public int parseBitArray(boolean[] source)
	{
		return getValueField().parseBitArray(source);
	}
	
	@Override
	public int getExpectedLength()
	{
		return getValueField().getExpectedLength();
	}
	
	@Override
	public void clear()
	{
		getValueField().clear();
	}

	@Override
	public String toString()
	{
		return getValueField().toString();
	}

	/*
	 * Enclosing container must initialise fields.
	 */
	@Override
	public void initialise()
	{
	}
	

	/**
	* Returns the secondary Field, which should be edited
	* to edit the DataItem's value.
	* @return The Field holding the value.
	*/
	@Override
	public Field getSecondaryField()
	{
		return getSupportedField(VALUE_INDEX);
	}
}
