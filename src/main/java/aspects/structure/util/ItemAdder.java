/*
 * Callbacks through which GroupBuilder copies items and nested groups into an output group.
 */
package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;

public interface ItemAdder
{
	public void add(Item item, Group outputGroup);
	
	public Group addGroup(Group inputGroup, Group outputGroup);
}
