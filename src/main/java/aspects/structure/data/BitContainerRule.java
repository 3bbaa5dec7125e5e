package aspects.structure.data;

/**
* Defines the interface for container rules
* pertaining to BitContainer.
*/
public interface BitContainerRule
{
	/**
	* Extension point for implementations.
	* @param container The container for which the length is required.
	* @return The required/calculated length of the container
	* @exception ArrayIndexOutOfBoundsException if the container is being created
	* from a byte array and the necessary number of bytes has not been supplied.
	*/
	int calculateLength(BitContainer container);

	/**
	* Extension point for implementations.
	* For use in creating received messages where length may be variable
	* @param container The container for which the max length is required.
	* @return The maximum required length of the container
	*/
	int calculateMaxLength(BitContainer container);

	/**
	* Value of any padding bits required to achieve byte alignment.
	* @return The padding value (true or false)
	*/
	boolean paddingValue();

	/**
	* Direction of the translation from/to a byte array
	* @return True = msbFirst, false = lsbFirst
	*/
	boolean directionIsMsbFirst();
}
