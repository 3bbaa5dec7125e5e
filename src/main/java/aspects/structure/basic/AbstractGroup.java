package aspects.structure.basic;

import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.DeniedOperationException;
import aspects.structure.util.PropertyType;

import java.util.Vector;

/**
 * A Group that does not contain any operations specific to Groups.
 */
public abstract class AbstractGroup extends AbstractItem implements Group {

	static final long serialVersionUID = 6875722353070241048L;
	/**
	 * A Vector of Item of which this Group is comprised. Does not allow null elements.
	 */
	private Vector itemList = new Vector();
	/**
	 * Allowed FieldTypes of children of this Group.
	 */
	private Vector fieldsOfChildren = new Vector();
	private static final Item[] EMPTY_ITEM_ARRAY = new Item[0];


	/**
	 * This method is only for reinitialising after deserialisation.
	 * @return true if anything was done.
	 */
	protected boolean reinitialise() {
		// After deserialization both vectors may be null; they are rebuilt only when both are
		// missing.
		if (itemList == null && fieldsOfChildren == null) {
			itemList = new Vector();
			fieldsOfChildren = new Vector();
			return true;
		}
		return false;
	}


	// ITEM
	
	public Item getItem(int index) throws ArrayIndexOutOfBoundsException {
		return (Item) itemList.elementAt(index);
	}

	public int size() {
		return itemList.size();
	}

	public boolean isEmpty() {
		return (size() == 0);
	}

	public void addItem(Item item) throws IllegalArgumentException, DeniedOperationException {
		addItemImpl(itemList.size(), item);
	}

	public void addItem(int index, Item item) throws ArrayIndexOutOfBoundsException,
			IllegalArgumentException, DeniedOperationException {
		addItemImpl(index, item);
	}

	/**
	 * 
	 * @throws ArrayIndexOutOfBoundsException
	 * @throws IllegalArgumentException if supplied item is null
	 * @throws DeniedOperationException
	 */
	
	protected void addItemImpl(int index, Item item) throws ArrayIndexOutOfBoundsException, IllegalArgumentException, DeniedOperationException {
		// Does not allow null elements.
		if (item == null) {
			throw new IllegalArgumentException("null Item supplied to " +
				"AbstractGroup.addItemImpl()");
		}
		// An index equal to size() is allowed and appends the item.
		if (index < 0  || index > size()) throw new ArrayIndexOutOfBoundsException("index out of bounds");
		// The parent is set before the item is inserted, so a DeniedOperationException leaves the
		// list unchanged.
		item.setParentItem(this);
		itemList.insertElementAt(item, index);
		fireItemInserted(item, index);
	}

	public Item setItem(int index, Item item) throws
			ArrayIndexOutOfBoundsException, IllegalArgumentException, DeniedOperationException {
		// If the remove is denied, nothing has changed yet. After a failed add, the old item is
		// added back in its place with its parent restored and an insertion event fired.
		Item oldItem = removeItem(index);
		// Don't do any checking here. Leave the checking to the addItem(...) method.
		try {
			addItem(index, item);
		} catch (IllegalArgumentException e) {
			addItemImpl(index, oldItem);
			throw e;
		} catch (DeniedOperationException e) {
			addItemImpl(index, oldItem);
			throw e;
		}
		return oldItem;
	}

	public boolean removeItem(Item item) throws DeniedOperationException {
		int index = indexOf(item);
		if (index == -1) return false;
		removeItemImpl(index);
		return true;
	}

	public Item removeItem(int index) throws ArrayIndexOutOfBoundsException, DeniedOperationException {
		return removeItemImpl(index);
	}

	public void removeAllItems() throws DeniedOperationException {
		// Removal runs in reverse order, so the remaining indexes stay valid. Event firing is
		// suspended, so no per-item removal events are sent.
		suspendEventFiring();
		Vector oldItems = new Vector(itemList.size());
		try {
			for (int i = itemList.size() - 1; i >= 0; i--) {
				oldItems.addElement(removeItemImpl(i));
			}
		} catch (DeniedOperationException e) {
			// Restore the removed items and report a structure change.
			for (int i = oldItems.size() - 1; i >= 0; i--) {
				// The items were collected last-first, so adding them from the end of that list
				// restores their original order.
				itemList.addElement(oldItems.elementAt(i));
			}
			// Event firing is resumed first, so the structure change can be sent.
			resumeEventFiring();
			fireItemStructureChanged();
			throw e;
		}
		resumeEventFiring();
	}

	protected Item removeItemImpl(int index) throws ArrayIndexOutOfBoundsException, DeniedOperationException {
		// An index equal to size() passes this check, and elementAt then throws
		// ArrayIndexOutOfBoundsException.
		if (index < 0 || index > size()) throw new ArrayIndexOutOfBoundsException("index out of bounds");
		// The item is removed from the list before its parent is cleared; if clearing is denied,
		// the item is put back in its place.
		Item removedItem = (Item) itemList.elementAt(index);
		itemList.removeElementAt(index);
		try {
			removedItem.setParentItem(null);
		} catch (DeniedOperationException e) {
			itemList.insertElementAt(removedItem, index);
			throw e;
		}
		fireItemRemoved(removedItem, index);
		return removedItem;
	}

	public boolean contains(Item item) {
		return indexOf(item) >= 0;
	}

	public int indexOf(Item item) {
		// Uses equals, so the first equal item matches, not necessarily the same instance.
		return itemList.indexOf(item);
	}

	public Item[] toItemArray() {
		Item[] items = new Item[itemList.size()];
		itemList.copyInto(items);
		return items;
	}


	// CLONING and REPRODUCING
	
	public Copyable createCopy(CloneManager manager) {
		// Call the method inherited from AbstractItem.
		AbstractGroup copy = (AbstractGroup)super.createCopy(manager);
		// The clone shares the vector with the original, so a new one is built from copies of each
		// child, each re-parented to the copy.
		copy.itemList = new Vector();
		for (int i = 0; i < size(); i++) {
			Item newItem = (Item) manager.getCopy(getItem(i));
			copy.itemList.addElement(newItem);
			newItem.setParentItem(copy);
		}
		return copy;
	}


	// UTILITIES

	protected boolean isPropertyTypeImage(PropertyType propertyType) {
		// This requires both the parent's check and membership in the Group image keys, so only
		// keys that pass both checks count.
		return super.isPropertyTypeImage(propertyType) &&
			(propertyType == Group.COLLAPSED_IMAGE ||
			propertyType == Group.EXPANDED_IMAGE ||
			propertyType == Group.COLLAPSED_FAULTY_IMAGE ||
			propertyType == Group.EXPANDED_FAULTY_IMAGE);
	}
	
	
	// EVENT FIRING
	
	protected void fireItemInserted(Item item, int index) {
		if (isFiringEvents()) {
			ListenerNotifier notifier = acquireNotifier();
			notifier.fireItemInserted(this, item, index);
		}
	}

	protected void fireItemRemoved(Item item, int index) {
		if (isFiringEvents()) {
			ListenerNotifier notifier = acquireNotifier();
			notifier.fireItemRemoved(this, item, index);
		}
	}

	protected void fireItemStructureChanged() {
		if (isFiringEvents()) {
			ListenerNotifier notifier = acquireNotifier();
			notifier.fireItemStructureChanged(this);
		}
	}


	// CHILDREN
	
	public FieldType[] getSupportedFieldsOfChildren() {
		FieldType[] array = new FieldType[fieldsOfChildren.size()];
		fieldsOfChildren.copyInto(array);
		return array;
	}
	
	protected void addSupportedFieldOfChildren(FieldType fieldType) {
		if (fieldType == null) {
			throw new IllegalArgumentException("null argument supplied");
		}
		// Duplicate field types are not rejected.
		fieldsOfChildren.addElement(fieldType);
	}

	
	// PROPERTY
	
	protected void shouldExpand(boolean value) {
		// Goes through setProperty, so the call can be denied.
		setProperty(EXPAND, new BasicBooleanHolder(value));
	}

	
}
