/*
 * Traverses items from a start item with no filtering, since checkItem accepts every item.
 */
package aspects.structure.util;

import aspects.structure.Item;

public class NestedItemIterator extends AbstractItemIterator
{
	public NestedItemIterator(Item start, boolean startWithNext)
	{
		super(start, startWithNext);
		if (start == null)
			throw new IllegalArgumentException("null start Item supplied");
	}
	
	public NestedItemIterator(Item start)
	{
		this(start, true);
	}
	
	protected boolean checkItem(Item item)
	{
		return true;
	}
}
