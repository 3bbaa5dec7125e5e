package aspects.structure.data;

/**
* Abstract base for rules pertaining to BitContainer.
*/
public abstract class BaseBitContainerRule implements BitContainerRule
{
	/**
	 * Both settings are fixed at construction and have no setters.
	 */
	private boolean padding;
	private boolean msbFirstDirection;

	/**
	* Constructor.
	* @param padding Value of any padding bits required to achieve byte alignment.
	* @param msbFirstDirection Direction to be applied to bit items in the translation.
	*/
	protected BaseBitContainerRule(boolean padding, boolean msbFirstDirection)
	{
		this.padding = padding;
		this.msbFirstDirection = msbFirstDirection;
	}

	/**
	* Extension point for implementations.
	* @param container The container for which the length is required.
	* @return The required/calculated length of the container
	* @exception ArrayIndexOutOfBoundsException if the container is being created
	* from a byte array and the necessary number of bytes has not been supplied.
	*/
	@Override
	public abstract int calculateLength(BitContainer container);

	/**
	* Value of any padding bits required to achieve byte alignment.
	* This value is set in the constructor.
	* @return The padding value (true or false)
	*/
	@Override
	public boolean paddingValue()
	{
		return padding;
	}

	/**
	* Direction of the translation from/to a byte array
	* This value is set in the constructor.
	* @return True = msbFirst, false = lsbFirst
	*/
	@Override
	public boolean directionIsMsbFirst()
	{
		return msbFirstDirection;
	}
}
