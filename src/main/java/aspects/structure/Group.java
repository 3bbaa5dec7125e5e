package aspects.structure;

import aspects.structure.util.DeniedOperationException;
import aspects.structure.util.PropertyType;

/**
 * A collection of items.
 */
public interface Group extends Item {

	/**
	 * The collapsed image and the expanded image reuse Item's default and faulty keys, so they
	 * share storage with those properties.
	 */
	public final static PropertyType COLLAPSED_IMAGE = Item.DEFAULT_IMAGE;
	public final static PropertyType EXPANDED_IMAGE = Item.FAULTY_IMAGE;
	public final static PropertyType COLLAPSED_FAULTY_IMAGE = new PropertyType(Group.class, "COLLAPSED_FAULTY_IMAGE", "Collapsed and Faulty Image", ImageHolder.class);
	/**
	 * The label is the same text as for the collapsed key, but the key itself is distinct.
	 */
	public final static PropertyType EXPANDED_FAULTY_IMAGE = new PropertyType(Group.class, "EXPANDED_FAULTY_IMAGE", "Default and Faulty Image", ImageHolder.class);
	public final static PropertyType EXPAND = new PropertyType(Group.class, "EXPAND", "Expanded or Collapsed", BooleanHolder.class);
	public final static PropertyType MUTABLE = new PropertyType(Group.class, "MUTABLE", "Mutable", BooleanHolder.class);

	public int size();

	/**
	 * Return the item at the specified place in this Group.
	 * @throws ArrayIndexOutOfBoundsException if index out of range (index < 0 ||
	 *         index >= size())
	 */
	public Item getItem(int index) throws ArrayIndexOutOfBoundsException;

	/**
	 * Remove the item.
	 * @return true if the item was removed, will return false if the item was not in this group.
	 * @throws DeniedOperationException if the group is immutable
	 */
	public boolean removeItem(Item item) throws DeniedOperationException;

	/**
	 * The index may equal size(), which appends the item at the end.
	 */
	public void addItem(int index, Item item) throws
		ArrayIndexOutOfBoundsException, IllegalArgumentException, DeniedOperationException;

	/**
	 * @return an array of FieldTypes that will exist in all its children.
	 */
	public FieldType[] getSupportedFieldsOfChildren();

}
