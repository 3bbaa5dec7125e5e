package aspects.structure.data;

import java.io.Serializable;

/**
* Interface for bitTemplate classes.
* At the top level a template can be used for converting a set of bit
* items to/from their byte array representations
*/
public interface BitDataTemplate extends Serializable
{
	/**
	* Creates the basic structure of a bitTemplate.
	* Typically, a template will return one each of the default instances of
	* the Value Input fields supported by the group.  If the group
	* is the base class of a Container the bitHandlerGroup will correspond
	* to the collected Value Input fields.
	*/
	BitItem[] createBasicStructure();

	/**
	* Converts an array of byte data into an array of BitItems.
	* Typically this method will be used to initialise the contents of a Container.
	* This method constructs a new array of BitItems and initialises them with the
	* values contained in the supplied byte array.
	*/
	BitItem[] parseByteArray(byte[] source);

	/**
	* Converts an array of BitItems into a byte array.
	* Typically this method will be used to create the output/transmission
	* data held in a Container.
	*/
	byte [] toByteArray(BitItem[] items);
}
