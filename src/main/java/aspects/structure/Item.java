package aspects.structure;

import aspects.structure.util.DeniedOperationException;
import aspects.structure.util.PropertyContainer;
import aspects.structure.util.PropertyType;
import aspects.structure.util.Reproducable;

/**
 * An Item holds data.
 */
public interface Item extends Reproducable, PropertyContainer {

	/**
	 * PRIMARY and SECONDARY are compared by their member IDs, so their labels do not affect
	 * identity.
	 */
	public final static FieldType PRIMARY = new FieldType(Item.class, "PRIMARY", "Name");
	public final static FieldType SECONDARY = new FieldType(Item.class, "SECONDARY", "Value");
	// Specifies the default image to be associated with this field.
	public final static PropertyType DEFAULT_IMAGE = new PropertyType(Item.class, "DEFAULT_IMAGE", "Default Image", ImageHolder.class);
	public final static PropertyType FAULTY_IMAGE = new PropertyType(Item.class, "FAULTY_IMAGE", "Faulty Image", ImageHolder.class);
	/**
	 * User properties are stored as a Group of items.
	 */
	public final static PropertyType USER_PROPERTIES = new PropertyType(Item.class, "USER_PROPERTIES", "User Properties", Group.class);
	/**
	 * Holds Strings describing problems associated with the field in which this property occurrs.
	 */
	public final static PropertyType FAULT = new PropertyType(Item.class, "FAULT", "Fault", StringHolder.class);

	/**
	 * Looks up a field by its FieldType, which matches through member-ID equality.
	 */
	public Field getField(FieldType fieldType);

	public FieldType[] getSupportedFields();

	/**
	 * A null group detaches the item; AbstractGroup calls this on both add and remove.
	 */
	public void setParentItem(Group group) throws DeniedOperationException;

	public Group getParentItem();

	public String getName();

	/**
	 * @return the an unattached (not part of any Item hierarchy) Item copy.
	 */
	public Item copy();

	public void addListener(ItemChangeListener listener);
	public void removeListener(ItemChangeListener listener);
	/**
	 * Adds this item's listeners to the given list one at a time.
	 */
	public void fetchListeners(ListenerList listeners);

	/**
	 * @return true if a property of the field was set. If false is returned,
	 * property is unchanged.
	 */
	public boolean setFieldProperty(FieldType fieldType, PropertyType propertyType, Object property)
			throws DeniedOperationException;

	public String toString();
}
