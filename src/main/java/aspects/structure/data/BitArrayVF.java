package aspects.structure.data;

import aspects.structure.FieldEditor;
import aspects.structure.basic.AbstractField;
import aspects.structure.basic.FieldListener;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
* Concrete implementation of a Bit Field.
* The form of the data, especially with respect to input and output, is controlled by
*		* a LengthProvider.
*		* a BitCoding.
* This class extends AbstractField and supports the Field interface.
**/
public class BitArrayVF extends AbstractField implements BitHandler
{
	static final long serialVersionUID = 8622299096336743908L;

	/**
	* Storage for the bit Field data.
	*/
	private boolean[] value = null;

	/**
	* Storage for an object which can generate the length required at
	* runtime from partially extracted data.
	*/
	private BitLengthProvider lengthProvider = null;

	/**
	* Storage for a passed-in Coding object,
	* used with the bit Field data to convert to/from text.
	*/
	private BitCoding coding = null;

	private boolean initialised = false;

	/**
	 * This flag is transient, so a deserialised field starts outside a parse. It stops a parse
	 * from reporting lengthChanged to the length provider.
	 */
	private transient boolean inParseByteArray = false;

	/**
	* Public constructor to create a BitArrayVF.
	*/
	public BitArrayVF(FieldListener listener, BitCoding coding, boolean[] value)
	{
		// The array's length fixes the length provider, so a later value of a different length may
		// be refused by lengthChanging.
		this(listener, coding, value.length);
		setValue(value);
	}
	
	/**
	* Public constructor to create a BitArrayVF.
	*/
	public BitArrayVF(FieldListener listener, BitCoding coding, int length)
	{
		this(listener, coding, new FixedLengthLP(length));
	}
	
	/**
	* Public constructor to create a BitArrayVF.
	*/
	public BitArrayVF(FieldListener listener, BitCoding coding, BitLengthProvider lp)
	{
		super(listener);
		if (lp == null)
		{
			throw new IllegalArgumentException();
		}
		if (coding != null)
		{
			this.coding = coding;
		}
		else
		{
			// A null coding falls back to NumericCoding.HEX.
			this.coding = NumericCoding.HEX;
		}
		lengthProvider = lp;
	}

	/**
	* Public constructor to create a BitArrayVF
	*/
	public BitArrayVF(FieldListener listener, boolean[] value)
	{
		this(listener, null, value);
	}

	/**
	* Returns a copy of the field value as a bit array.
	*/
	@Override
	public boolean[] toBitArray()
	{
		if (initialised)
		{
			// A clone is returned, so callers cannot change the stored bits.
			return value.clone();
		}
		return null;
	}

	/**
	* Returns the length of the data in the field.
	* @return Length of the data in bits.
	*/
	@Override
	public int length()
	{
		if (initialised)
		{
			return value.length;
		}
		return 0;
	}

	/**
	* Returns true if the bit Field is initialised.
	*/
	@Override
	public boolean isInitialised()
	{
		return initialised;
	}

	/**
	* Sets the value of the BitArrayVF based on the
	* supplied bit array and length provider.
	* If the source is shorter than the required length, only the
	* available bits are taken.
	* @param source Bit array from which the bit Field is extracted.
	* @return Number of bits taken from the source.
	*/
	@Override
	public int parseBitArray(boolean[] source)
	{
		// The flag is reset in finally, so an exception during parsing cannot leave lengthChanged
		// turned off.
		inParseByteArray = true;
		try
		{
			//get the length which is required for the Field.
			int requiredLength = lengthProvider.getRequiredLength();
	
			boolean[] actualData = null;
			// Short input is truncated without an error; with 8 bits required and 5 available, 5
			// are stored and 5 is returned.
			int actualLength = Math.min(requiredLength, source.length);
			actualData = new boolean[actualLength];
			System.arraycopy(source, 0, actualData, 0, actualLength);
			setValueImpl(actualData);
	
			//No action is taken when the available data is shorter than
			//the required length.
			if (requiredLength > source.length)
			{
			}
			return actualLength;
		}
		finally
		{
			inParseByteArray = false;
		}
	}

	/**
	* Method corresponding to a simple wrapper around getRequiredLength().
	*/
	@Override
	public int getExpectedLength()
	{
		return lengthProvider.getRequiredLength();
	}

	/**
	* Clear the instance of the BitArrayVF to sets its value to "null".
	*/
	@Override
	public void clear()
	{
		value = null;
		initialised = false;
	}

	/**
	* Set the field to the value of an input parameter.
	* @param value Parameter of the Field to set.
	* @exception IllegalArgumentException thrown if the length
	* provider is unwilling to change to the requested length.
	*/
	public void setValue(boolean[] value) throws IllegalArgumentException
	{
		// The provider may veto the new length before anything changes, so a refused value leaves
		// the field untouched.
		lengthProvider.lengthChanging(value.length);
		setValueImpl(value);
	}
	
	private void setValueImpl(boolean[] value)
	{
		// The input is copied, so later changes by the caller do not affect the field.
		this.value = new boolean[value.length];
		System.arraycopy(value, 0, this.value, 0, value.length);
		initialised = true;
		// The listener is told about every change, including those made while parsing.
		listener.fieldChanged();
		if (!inParseByteArray)
		{
			lengthProvider.lengthChanged(this.value.length);
		}
	}

	/**
	* Set the value of the Field to the value interpreted from a supplied string.
	* @parameter data The string from which the Field value is to be extracted.
	*/
	@Override
	public void fromString(String data) throws Exception
	{
		boolean[] newValue = null;
		// The current value is passed to the coding, which may return it unchanged; in
		// BitEnumCoding that happens for the unknown text.
		newValue = coding.toBitArray(data, value);
		setValue(newValue);
	}

	/**
	* Returns the number of lines of text required to display the bit Field.
	* @return Number of lines of text required to display the bit Field.
	* This will be 1 for a single line text field, or n for an n-line text area.
	* This value will be zero if the field is not initialised.
	*/
	@Override
	public int getNumberOfLinesOfText()
	{
		if (isInitialised())
		{
			return coding.numberOfLinesOfText(value);
		}
		return 0;
	}
	
	/**
	* Returns the text string corresponding to a particular line in the
	* text representation of the bit field.
	* @param lineNumber The zero-relative number of the line to be returned.
	* @return String value of the bit Field.
	* @exception IndexOutOfBoundsException if the BitArrayVF is uninitialised.
	*/
	@Override
	public String getLineOfText(int lineNumber)
	{
		if (isInitialised())
		{
			return coding.getLineOfText(value, lineNumber);
		}
		throw new IndexOutOfBoundsException("lineNumber ("+lineNumber+") out of bounds: ");
	}

	/**
	* Retrieve a Field Editor which can be used to edit the bit Field value.
	* @return A new instance of the Field Editor which has been configured to
	* edit this BitArrayVF.
	*/
	@Override
	public FieldEditor getEditor()
	{
		return coding.getBitEditor(this);
	}

	@Override
	public Copyable createCopy(CloneManager manager)
	{
		BitArrayVF copy = (BitArrayVF)super.createCopy(manager);
		manager.put(this, copy);
		if (value != null)
		{
			// The array copy is registered with the manager, so other holders of the same array
			// share the copy.
			copy.value = (boolean[])manager.getCopy(value, value.clone());
		}
		copy.lengthProvider = (BitLengthProvider)manager.getCopy(lengthProvider);
		return copy;
	}
	
	@Override
	public String toString()
	{
		if (isInitialised())
		{
			return coding.toString(value);
		}
		else
		{
			return "";
		}
	}	
}
