/*
 * Walks the direct children of one group by index, forwards or backwards, without descending into
 * nested groups. The constructors check the group and start position through init, which places
 * the cursor one step before the start in the chosen direction, so the first nextItem or
 * previousItem call returns the start item. An empty group instead gets a cursor of -1, so both
 * has-methods report false.
 */
package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;

public class FlatItemIterator implements ItemIterator
{
	private Group group;
	/**
	 * Cursor: the position last returned, or one step outside the start before the first move;
	 * currentItem and currentIndex throw while it lies outside 0..size-1.
	 */
	private int index;
	
	public FlatItemIterator(Group g, int index, boolean direction) throws IllegalArgumentException, NoSuchItemException
	{
		init(g, index, direction);
	}
	
	public FlatItemIterator(Group g, int index)
	{
		init(g, index, FORWARDS);
	}
	
	public FlatItemIterator(Group g)
	{
		if(g != null && g.size() == 0)
			initEmptyGroup(g);
		else
			init(g, 0, FORWARDS);
	}

	/**
	 * Backwards iteration starts at the last item, so index size-1 becomes cursor size; for size 5
	 * the first previousItem moves to 4 and returns item 4.
	 */
	public FlatItemIterator(Group g, boolean direction)
	{
		if(g != null && g.size() == 0)
			initEmptyGroup(g);
		else
			init(g, direction ? 0 : (g.size() - 1), direction);
	}
	
	private void init(Group g, int index, boolean direction)
	{
		if(g != null)
			group = g;
		else
			throw new IllegalArgumentException("The group passed in is null.");
		int size = g.size();
		if(size == 0)
			throw new NoSuchItemException("Cannot iterate through an empty group.");
		if(index >= 0 && index < size)
			if(direction)
				this.index = index - 1;
			else
				this.index = index + 1;
		else
			throw new IllegalArgumentException("Index not within the range of the group");
	}
	
	private void initEmptyGroup(Group g)
	{
		group = g;
		index = -1;	
	}
	
	public boolean hasNextItem()
	{
	    if((index + 1) < group.size())
	        return true;
	    else
	        return false;
	}
	
	public boolean hasPreviousItem()
	{
	    if((index - 1) >= 0)
	        return true;
	    else
	        return false;
	}
	
	public Item currentItem() throws NoSuchItemException
	{
		if(index < 0 || index >= group.size())
			throw new NoSuchItemException("Iterator state is undefined");
		else		
			return group.getItem(index);
	}
	
	public Item nextItem() throws NoSuchItemException
	{
	    if(hasNextItem())
	    {
	        index++;
	        return group.getItem(index);
	    }
	    else
	        throw new NoSuchItemException("No items left to iterate through.");
	}
	
	public Item previousItem() throws NoSuchItemException
	{
		if(hasPreviousItem())
		{
			index--;
			return group.getItem(index);	
		}
		else
			throw new NoSuchItemException("No items left to iterate through.");
	}

	public int currentIndex() throws NoSuchItemException
	{
		if(index < 0 || index >= group.size())
			throw new NoSuchItemException("Iterator state is undefined");
		else
			return index;
	}
}
