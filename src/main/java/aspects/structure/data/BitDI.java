package aspects.structure.data;

/**
* A Data Item containing only one bit.
*/
public class BitDI extends BitFieldDI
{
	static final long serialVersionUID = 677453082280191333L;

	/**
	* Constructor for a named Data Item.
	* @param name Setting the name of the Data Item.
	* @param coding Coding system which will be used to convert to/from text.
	* @param value The initial value of the Data Item.
	*/
	public BitDI(String name, BitCoding coding, boolean value)
	{
		super(name, coding, bitToBitArray(value));
	}

	/**
	* Constructor for a named Data Item.
	* @param name Setting the name of the Data Item.
	* @param coding Coding system which will be used to convert to/from text.
	*/
	public BitDI(String name, BitCoding coding)
	{
		super(name, coding, 1);
	}

	/**
	* Constructor for a BitDI.
	* @param value The initial value of the Data Item.
	*/
	public BitDI(boolean value)
	{
		super(bitToBitArray(value));
	}

	/**
	* Sets the Data Item value.
	* @param value New parameter of the Data Item.
	*/
	public void setValue(boolean value)
	{
		boolean[] arrayValue = bitToBitArray(value);
		setValue(arrayValue);
	}

	/**
	* Returns the Data Item as a bit.
	* @return Parameter of the Data Item
	* @exception IllegalStateException if the field is not initialised.
	*/
	public boolean toBit() throws IllegalStateException
	{
		if (isInitialised())
		{
			boolean[] arrayValue = toBitArray();
			boolean booleanValue = bitArrayToBit(arrayValue);
			return booleanValue;
		}
		// Reading the bit before any value is set throws, rather than returning a default.
		throw new IllegalStateException("BitDI is not initialised");
	}
	
	/**
	 * This wraps one bit in a one-element array, matching the fixed length 1 used by these items.
	 */
	public static final boolean[] bitToBitArray(boolean b)
	{
		return new boolean[]{b};
	}
	
	public static final boolean bitArrayToBit(boolean[] b)
	{
		// Only the first element is read; an empty array throws ArrayIndexOutOfBoundsException.
		return b[0];
	}
}
