package aspects.structure.util;

import aspects.structure.Item;

/**
 * A composite iterator for traversing over a composite structure such as a 
 * recursive Group hierarchy.
 * It is expected that an instance of this class would be used once (i.e. for
 * one traversal of the hierarchy) and then discarded. If the user wishes to
 * traverse the same hierarchy on one or more occasions then a new iterator
 * instance should be created each time.
 * <p>
 * The behaviour of the iterator upon element insertion or removal from a 
 * composite structure is undefined, so traversal of items is unreliable
 * when the structure is modified while an iterator is in use.
 * 
 * @see ItemIteratorConstants
 * @see FlatItemIterator
 * @see NestedGroupIterator
 * @see NestedItemIterator
 * @see Groups
 * @see Group
 * @see Item
 */
public interface ItemIterator extends ItemIteratorConstants
{
//hasNextItem()	
/**
 * Determine if there is another Item to iterate through, using <code>nextItem()</code>.
 * @return <code>true</code> if <code>nextItem()</code> would succeed, or <code>false</code>
 *   if it would not.
 * @see nextItem
 */
	public boolean hasNextItem();

//hasPreviousItem()
/**
 * Determine if there is another item in the iteration
 * sequence that can be returned by calling <code>previousItem</code>, otherwise this method
 * will return false.
 * @see previousItem
 */
	public boolean hasPreviousItem();

//currentItem()
/**
 * Returns the current item that this cursor is currently positioned at. 
 * This is the item that was last returned by <code>nextItem</code> or 
 * <code>previousItem</code>.
 * @throws NoSuchItemException if the cursor is not positioned at an item.
 */
	public Item currentItem() throws NoSuchItemException;
	
//nextItem()
/**
 * Retrieve the item after the current cursor position.
 * @throws NoSuchItemException if there is no item to return
 */
	public Item nextItem() throws NoSuchItemException;

//previousItem()
/**
 * Retrieve the item before the current cursor position.
 * @throws NoSuchItemException if there is no previous item to return.
 */
	public Item previousItem() throws NoSuchItemException;
	
}
