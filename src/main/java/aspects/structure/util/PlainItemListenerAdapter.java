package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.PlainItemListener;

/**
* A convenience class to make implementation of a <b>PlainItemListener</b> easier. The
* methods in this class are empty. This class exists as convenience for creating listeners.
* The user can inherit from this class and override any method he or she is interested in
* leaving the other methods inherited from the adapter implemented with these empty no-op
* methods.
* @see PlainItemListener
*/
class PlainItemListenerAdapter implements PlainItemListener
{
	/**
	 * Each callback is empty, so unhandled events are ignored.
	 */
	public void itemInserted(Group item, Item newItem, int index)
	{
	}

	public void itemRemoved(Group item, Item removedItem, int index)
	{
	}

	public void itemStructureChanged(Item item)
	{
	}

	public void itemChanged(Item item)
	{
	}
}
