package aspects.structure.util;

/**
 * Defines constants for the direction of an iterator.
 * @see ItemIterator
 * @see Groups
 * @see Group
 * @see Item
 */
public interface ItemIteratorConstants
{
	/**
	 * Direction flags: true means forwards, matching the boolean direction parameters.
	 */
	static boolean FORWARDS = true;
	static boolean BACKWARDS = false;
}
