/*
 * Rebuilds an item tree into an output group through an ItemAdder, and offers static helpers that
 * prune empty groups and lift the children of a lone top-level group.
 */
package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.basic.AbstractGroup;

public class GroupBuilder
{
	private ItemAdder adder;
	private Item root;
		
	public GroupBuilder(Item root, ItemAdder adder)
	{
		this.adder = adder;
		this.root = root;
	}
		
	public void buildGroup(Group outputGroup)
	{
		if (root instanceof Group)
			build((Group) root, outputGroup);
		else
			adder.add(root, outputGroup);
	}
	
	/**
	 * Each child group is first handed to add, then, if it has children, to addGroup, whose
	 * returned group receives the recursive copy of those children.
	 */
	private void build(Group sourceGroup, Group outputGroup)
	{
		ItemIterator iterator = new FlatItemIterator(sourceGroup);
		
		while (iterator.hasNextItem())
		{
			Item item = iterator.nextItem();
			if (item instanceof Group)
			{
				adder.add(item, outputGroup);
				Group g = (Group) item;
				
				if (g.size() > 0)
				{
					Group newGroup = adder.addGroup(g, outputGroup);
					build(g, newGroup);
				}
			}
			else
				adder.add(item, outputGroup);
		}
	}
	
	/**
	 * Removes all empty groups.
	 * @param group The base level group from which empty groups will be
	 * removed.
	 */
	public static void removeEmptyGroups(Group group)
	{
		boolean next = true;
		Item item = null;
		
		ItemIterator iterator = new NestedGroupIterator(group, false);
		while (iterator.hasNextItem())
		{
			// After a removal the cursor is not advanced; the next pass rereads currentItem, so
			// the item at the cursor is examined rather than skipped.
			if (next)
				item = iterator.nextItem();
			else
				item = iterator.currentItem();
			
			if (item instanceof Group)
			{
				Group g = (Group) item;
				if (g.size() == 0)
				{
					remove(g);
					next = false;
				}
				else
					next = true;
			}
			else
				next = true;
		}
	}
	
	public static void remove(Item item)
	{
		Group parent = item.getParentItem();
		if (parent != null)
			parent.removeItem(item);
	}

	public static void removeTopSingleGroup(Group group)
	{
		if (group.size() == 1)
		{
			Item child = group.getItem(0);
			if (child instanceof Group)
			{
				Group childGroup = (Group) child;
				group.removeItem(child);
				
				FlatItemIterator iterator = new FlatItemIterator(childGroup);
				
				// The count is read once and index 0 is read on each pass; for a lone child group
				// holding a and b, two addItem calls go into group, which must be an AbstractGroup
				// for the cast.
				int childSize = childGroup.size();
				for (int i = 0; i < childSize; i++)
					((AbstractGroup) group).addItem(childGroup.getItem(0));
			}
		}
	}

}
