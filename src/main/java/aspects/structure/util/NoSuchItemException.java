package aspects.structure.util;

import java.util.NoSuchElementException;

/**
 * An exception thrown by an ItemIterator when there is either no current
 * Item or no next/previous Item in the traversal through the list.
 * <p>
 * A common reason for this exception to be thrown is when <code>nextItem()</code>
 * is called after <code>hasNextItem()</code> returned <code>false</code> and similarly
 * <code>previousItem()</code> is called after <code>hasPreviousItem()</code> returned
 * <code>false</code>.
 * <p>
 * Further common reasons could be calling <code>currentItem()</code> when the traversal
 * has not started (i.e. neither <code>nextItem()</code> nor <code>previousItem()</code>
 * has been called on the iterator).
 * 
 * @see ItemIterator
 */
public class NoSuchItemException extends NoSuchElementException
{
	/**
	 * Extends NoSuchElementException, so handlers for that type also catch it.
	 */
	public NoSuchItemException()
	{
		super();
	}
	
	/**
	 * Unchecked, so iterator callers need not declare it.
	 */
	public NoSuchItemException(String s)
	{
		super(s);
	}
}
