/*
 * Callbacks for item changes; insertion and removal events also carry the group and the item's
 * index within it.
 */
package aspects.structure;

import java.util.EventListener;

public interface PlainItemListener extends EventListener {

	public void itemChanged(Item item);

	public void itemInserted(Group group, Item item, int index);

	public void itemRemoved(Group group, Item item, int index);

	public void itemStructureChanged(Item item);

}
