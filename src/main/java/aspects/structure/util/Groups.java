package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;

public class Groups implements ItemIteratorConstants
{
	public static final int FLAT = 0;
	public static final int NESTED = 1;

	private Groups()
	{
	}

	/**
	 * Nested traversal from the item at startIndex, which must be a member of group.
	 */
	public static Item find(Group group, Comparison criterion, int startIndex, boolean direction)
	{
		ItemIterator iterator = new NestedGroupIterator(group, group.getItem(startIndex), 
			false, direction);
		return find(iterator, criterion, direction);
	}

	//find(Group, criterion, int)
	/**
	 * A search for an item.
	 * @param the Group to be search.
	 * @param the search criterion.
	 * @param the index of the item in the group where the search to start.
	 */
	public static Item find(Group group, Comparison criterion, int startIndex)
	{
		ItemIterator iterator = new NestedGroupIterator(group, group.getItem(startIndex), false);
		return find(iterator, criterion, FORWARDS);
	}

//find(Group, Comparison)
/**
 * A search for a child item.
 * @param The group to be search.
 * @param criterion The search criterion.
 */
	public static Item find(Group group, Comparison criterion)
	{
		ItemIterator iterator = new NestedGroupIterator(group, false);
		return find(iterator, criterion, FORWARDS);
	}	

//find(Group, criterion, startIndex, forwards, type)
/**
 * General form for searches for items below group with or without a start item.
 * @param group The group to be search.
 * @param criterion The search criterion.
 * @param startIndex The index at where the search is to start.
 * @param direction Direction of the search, true for forwards, false for backwards.
 * @param traversalType the type of traversal to be used.
 */
	public static Item find(Group group, Comparison criterion, int startIndex, boolean direction, 
		int traversalType)
	{
		// FLAT searches direct children only; NESTED also searches descendants.
		ItemIterator iterator;
		if(traversalType == FLAT)
			iterator = new FlatItemIterator(group, startIndex, direction);
		else if(traversalType == NESTED)
			iterator = new NestedGroupIterator(group, group.getItem(startIndex), false, direction);
		else
			throw new IllegalArgumentException("Unknown traversal type");
		return find(iterator, criterion, direction);
	}

//find(Group, String, int)
/**
 * Returns the first item with the specified name in the group, starting at startIndex.
 */
	public static Item find(Group group, String name, int startIndex)
	{
		return find(group, new Comparison.ByName(name), startIndex, FORWARDS);
	}

//find(Group, String)
/**
 * This method finds the first item in the group which matches the 
 * specified name.
 */
	public static Item find(Group group, String name)
	{
		ItemIterator iterator = new NestedGroupIterator(group, false);
		return find(iterator, new Comparison.ByName(name), FORWARDS);
	}

//find(ItemIterator, Comparison)
	
	public static Item find(ItemIterator iterator, Comparison criterion)
	{
		return find(iterator, criterion, FORWARDS);
	}

//find(ItemIterator, Comparison, direction)
	
	public static Item find(ItemIterator iterator, Comparison criterion, boolean direction)
	{
		// Returns the first match in the given direction, or null when none.
		if(direction)
		{
			while(iterator.hasNextItem())
				if(criterion.compareTo(iterator.nextItem()))
					return iterator.currentItem();
		}
		else
			while(iterator.hasPreviousItem())
				if(criterion.compareTo(iterator.previousItem()))
					return iterator.currentItem();				
		return null;	
	}

//indexOf(Group, Comparison, index, boolean);
/**
 * Finds the index of the first instance of an Item in this group, searching
 * from the starting index.
 * @param group the group to be searched.
 * @param criterion the criterion to be used in the search.
 * @param startIndex the index at which to begin searching from.
 * @param direction the direction of the search. If <code>true</code> then 
 * index will be incremented, otherwise it will be decremented. 
 * @return the index of the first instance of an Item in the group, or -1 if
 * there is none.
 * @throws IllegalArgumentException if <code>group</code> is <code>null</code>,
 * or if <code>startIndex</code> is less than 0 or greater than or equal to the
 * size of <code>group</code>.
 */
	public static int indexOf(Group group, Comparison criterion, int startIndex, boolean direction)
	{
		// Throws IllegalArgumentException or NoSuchItemException for a null or empty group or an
		// index out of range.
		FlatItemIterator iterator = new FlatItemIterator(group, startIndex, direction);
		return indexOf(iterator, criterion, direction);
	}

//indexOf(Group, Comparison)	
/**
 * Finds the index of the item within the group, if the item is not in the group, the method 
 * returns -1.
 */
	public static int indexOf(Group group, Comparison criterion)
	{
		FlatItemIterator iterator = new FlatItemIterator(group);
		return indexOf(iterator, criterion);
	}

//indexOf(Group, Comparison, index)	
/**
 * Returns the index of the item be traversing the whole group starting at startIndex
 */
	public static int indexOf(Group group, Comparison criterion, int startIndex)
	{
		FlatItemIterator iterator = new FlatItemIterator(group, startIndex);
		return indexOf(iterator, criterion);
	}

//indexOf(FlatItemIterator, Comparison)	
	public static int indexOf(FlatItemIterator iterator, Comparison criterion)
	{
		return indexOf(iterator, criterion, FORWARDS);
	}

//indexOf(FlatItemIterator, Comparison, boolean)	
	public static int indexOf(FlatItemIterator iterator, Comparison criterion, boolean direction)
	{
		// Returns the match's position among the direct children, or -1.
		if(direction)
		{
			while(iterator.hasNextItem())
				if(criterion.compareTo(iterator.nextItem()))
					return iterator.currentIndex();
		}
		else
			while(iterator.hasPreviousItem())
				if(criterion.compareTo(iterator.previousItem()))
					return iterator.currentIndex();		
		return -1;	
	}

//indexOf(Group, String, int)	
/**
 * Returns the index of one of the items in the group that has the specified name. The 
 * first such item found is returned. If the item is not found then the method returns -1.
 */
	public static int indexOf(Group group, String name, int startIndex)
	{
		return indexOf(group, new Comparison.ByName(name), startIndex, FORWARDS);
	}

//indexOf(Group, String)
	public static int indexOf(Group group, String name)
	{
		return indexOf(group, new Comparison.ByName(name));
	}
	
//indexOf(Group, Item)
	public static int indexOf(Group group, Item item)
	{
		return indexOf(group, new Comparison.ByIdentity(item));
	}

//indexInParent
/**
 * Returns the index of the specified item in the item's parent, or -1 if it
 * is not found there.
 * @param item the child item for which <code>indexInParent</code> is required.
 * @throws IllegalArgumentException if the item or its parent is <code>null</code>.
 */
	public static int indexInParent(Item item)
	{
		if(item == null || item.getParentItem() == null)
			throw new IllegalArgumentException();
		// Matches by identity, so an equal but distinct item is not found.
		return indexOf(item.getParentItem(), new Comparison.ByIdentity(item), 0, Groups.FORWARDS);
	}
	
//findFlat(Group, String)
/**
 * A non-recursive search for an item.
 */
	public static Item findFlat(Group group, String name)
	{
		// Forwards from the first child; an empty group yields null.
		ItemIterator iterator = new FlatItemIterator(group, true);
		return find(iterator, new Comparison.ByName(name), true);
	}
	
//findFlat(Group, Comparison)
/**
 * A non-recursive search for an item.
 * @param the Group to be search.
 * @param the search criterion.
 */
	public static Item findFlat(Group group, Comparison criterion)
	{
		ItemIterator iterator = new FlatItemIterator(group, true);
		return find(iterator, criterion, true);
	}
}
