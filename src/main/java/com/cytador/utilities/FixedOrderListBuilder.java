/*
 * Orders a collection by a fixed list of items given at construction, dropping elements that are
 * not in that list.
 */
package com.cytador.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FixedOrderListBuilder<T>
{
	private final T[] items;
	
	public FixedOrderListBuilder(final T... theTs)
	{
		items = theTs.clone();
	}
	
	public List<T> build(final Collection<T> theCollectionToSort)
	{
		final List<T> list = new ArrayList<T>(theCollectionToSort.size());
		// Items [A, B] with collection {B, C, A, B} give [A, B, B]; a repeated item would add its
		// matches again.
		for (T thisItem : items)
		{
			for (T thisElementToSort : theCollectionToSort)
			{
				if (thisElementToSort.equals(thisItem))
				{
					list.add(thisElementToSort);
				}
			}
		}
		
		return list;
	}
}
