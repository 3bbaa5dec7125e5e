package aspects.structure.data;

import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
* Length Provider which returns the available data minus a difference.
* Typically used in data transfer macros where the entire rest of the
* message is to be assigned to a data field.
*/
public class AvailableDataLP implements LengthProvider
{
	static final long serialVersionUID = 2061828957399648578L;
	private int difference;
	
	/**
	* Constructor for AvailableDataLP.
	* The length returned will be equal to the available data.
	*/
	public AvailableDataLP()
	{
		this(0);
	}

	/**
	* Constructor for AvailableDataLP.
	* @param difference Length returned = availableLength - difference.
	*/
	public AvailableDataLP(int difference)
	{
		this.difference = difference;
	}

	/**
	* Not used.
	*/
	@Override
	public void lengthChanging(int length) throws IllegalArgumentException
	{
	}

	/**
	* Returns availableData.length - difference.
	*/
	@Override
	public int getRequiredLength(byte[] availableData)
	{
		// The result is clamped at zero, so a difference larger than the data gives 0 rather than
		// a negative length; with 10 bytes and a difference of 2 the result is 8.
		return Math.max(availableData.length-difference,0);
	}
	
	/**
	* Not used.
	*/
	@Override
	public void lengthChanged(int length)
	{
	}

	/**
	* Instance of AvailableDataLP, with contents copied from this instance.
	*/
	@Override
	public Copyable createCopy(CloneManager manager)
	{
		try
		{
			AvailableDataLP copy = (AvailableDataLP)super.clone();
			// The copy is registered before it is returned, so later lookups through the same
			// manager reuse it instead of cloning again.
			manager.put(this, copy);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError("Error in AvailableDataLP.createCopy()");
		}
	}
}
