package com.cytador.utilities;

/**
 * An indexed sequence of longint values.  This interface is similar
 * to {@link java.util.List} except is specialized for long values
 * as opposed to general object types.
 */
public interface LongList
{
	/**
	 * Appends a value to the end of the list.
	 * 
	 * @param value The value to append.
	 */
	void append(long value);
	
	/**
	 * Appends all the elements of longList to this one.
	 * 
	 * @param longList The list of elements to append.
	 */
	void appendAll(LongList longList);
	
	/**
	 * Sets the value at index, replacing any value that was placed
	 * at the set position.  The list will be grown if index 
	 * is outside of the current list range.
	 * 
	 * @param index The index to set the element at.
	 * @param value The value to set.
	 * @exception IndexOutOfBoundsException if index is negative.
	 */
	void set(int index, long value);
	
	/**
	 * Returns the number of elements in the list.
	 */
	int size();
	
	/**
	 * Returns the value at the given index.
	 * @param index The index of the element to retrieve.
	 * @return The element.
	 * @exception IndexOutOfBoundsException if index is negative.
	 */
	long get(int index);
	
	/**
	 * Clears all values from the list.  The {@link #size()}
	 * method will return zero after this method is called. 
	 */
	void clear();
	
	/**
	 * Searches the list looking for value and returning the first
	 * index of the value in the list.  This call assumes that
	 * the list is sorted in ascending order.
	 * 
	 * @param value The value to search for.
	 * @return The index of the value if it was found or the index,
	 * at which its absence in the list was detect.
	 */
	int binarySearchIndexOf(long value);
}
