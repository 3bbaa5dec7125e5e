/*
 * Traverses the items beneath a root item in either direction, optionally including the root, and
 * keeps only items whose ancestry reaches the root. Two constructors derive the starting item from
 * the root; the others take an explicit start and check that it lies within the group.
 */
package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;

public class NestedGroupIterator extends AbstractItemIterator
{
	private boolean includeParent;
	private Item root;

	public NestedGroupIterator(Item item, boolean includeParent, boolean startWithNext)
	{
		super(getStartingItem(item, includeParent, startWithNext), startWithNext);
		this.includeParent = includeParent;
		root = item;
	}

	
	public NestedGroupIterator(Item item, boolean includeParent)
	{
		this(item, includeParent, true);
	}

	/**
	 * Forwards, the start is the root itself when includeParent is set, else findFirstChild;
	 * backwards, it is findLastChild, falling back to the root only when includeParent is set and
	 * that result is null.
	 */
	private static Item getStartingItem(Item item, boolean includeParent, boolean startWithNext)
		throws IllegalArgumentException
	{
		if (item == null)
			throw new IllegalArgumentException("The item to iterate through is null.");

		if (startWithNext)
		{
			if (includeParent)
				return item;
			else
				return findFirstChild(item);
		}
		else
		{
			Item lastChild = findLastChild(item);
			if (includeParent)
			{
				if (lastChild != null)
					return lastChild;
				else
					return item;

			}
			else
				return lastChild;
		}
	}

	public NestedGroupIterator(Group group, Item start, boolean includeParent,
		boolean startWithNext) throws IllegalArgumentException
	{
		// Java requires the super call first, so the null and membership checks run after start
		// has been handed on.
		super(start, startWithNext);
		if (group == null)
			throw new IllegalArgumentException("The group to iterate through is null");

		if (start == null)
			throw new IllegalArgumentException("The specified start item is null");

		if (!isItemInParent(group, start))
			throw new IllegalArgumentException("The specified item is not a member " +
				"of the specified group");

		this.includeParent = includeParent;
		root = group;
	}

	public NestedGroupIterator(Group group, Item start, boolean includeParent)
	{
		this(group, start, includeParent, true);
	}
	
	private boolean isItemInParent(Group parent, Item item)
	{
		Item recursiveItem = item;
		while (recursiveItem != null)
		{
			if (equals(parent, recursiveItem))
				return true;
			recursiveItem = recursiveItem.getParentItem();
		}
		return false;	
	}
	
	/**
	 * An item passes when it is the root and includeParent is set, or when root is one of its
	 * ancestors.
	 */
	protected boolean checkItem(Item item)
	{
		if (includeParent && equals(item, root))
			return true;

		Group parent = item.getParentItem();
		while (parent != null)
		{
			if (equals(parent, root))
				return true;
			parent = parent.getParentItem();
		}
		return false;
	}
}
