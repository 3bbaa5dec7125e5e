package aspects.structure.util;

import aspects.structure.BooleanHolder;
import aspects.structure.Group;
import aspects.structure.ImageHolder;
import aspects.structure.IntegerHolder;
import aspects.structure.Item;
import aspects.structure.StringHolder;
import aspects.structure.basic.BasicBooleanHolder;
import aspects.structure.basic.BasicImageHolder;
import aspects.structure.basic.BasicIntegerHolder;
import aspects.structure.basic.BasicStringHolder;

import java.awt.Image;

/**
 * Convenience general methods for accessing/modifying properties.
 *
 * @see Item#getProperty
 * @see Item#setProperty
 */
public class Properties {

	/**
	 * The given BooleanHolder object may be null.
	 */
	public static boolean isTrue(BooleanHolder booleanHolder) {
		// A null holder counts as not true.
		if (booleanHolder != null) {
			return booleanHolder.isTrue();
		}
		return false;
	}

	public static boolean isFalse(BooleanHolder booleanHolder) {
		if (booleanHolder != null) {
			return !booleanHolder.isTrue();
		}
		// A missing holder is not false either, so isTrue and isFalse can both return false.
		return false;
	}
	/**
	 * Returns false if the property is undefined or of some other type.
	 */
	public static boolean isTrue(PropertyContainer container, PropertyType propertyType) {
		// getProperty may throw DeniedOperationException if the type is not valid for this
		// container.
		Object property = container.getProperty(propertyType);
		if (property instanceof BooleanHolder) {
			return isTrue((BooleanHolder) property);
		}
		return false;
	}

	/**
	 * Returns false if the property is undefined or of some other type.
	 */
	public static boolean isFalse(PropertyContainer container, PropertyType propertyType) {
		Object property = container.getProperty(propertyType);
		if (property instanceof BooleanHolder) {
			return isFalse((BooleanHolder) property);
		}
		return false;
	}

	/**
	 * The given StringHolder object may be null.
	 */
	public static String getString(StringHolder stringHolder) {
		if (stringHolder != null) {
			return stringHolder.getString();
		}
		return null;
	}
	/**
	 * Returns null if the property is undefined or of some other type.
	 */
	public static String getString(PropertyContainer container, PropertyType propertyType) {
		Object property = container.getProperty(propertyType);
		if (property instanceof StringHolder) {
			return getString((StringHolder) property);
		}
		return null;
	}
	/**
	 * 
	 * @throws DeniedOperationException if string is not valid for property.
	 */
	public static void setString(Item item, PropertyType propertyType, String string) throws DeniedOperationException {
		StringHolder holder = null;
		// A null string passes null, and per PropertyContainer.setProperty that removes the
		// property.
		if (string != null) {
			holder = new BasicStringHolder(string);
		}
		item.setProperty(propertyType, holder);
	}
	
	// -------------------------- basic properties -----------------------------------
	
	/**
	 * 
	 * @throws DeniedOperationException if property is of some other type.
	 */
	public static boolean getBoolean(PropertyContainer container, PropertyType propertyType) {
		Object property = container.getProperty(propertyType);
		// A missing property reads as false, but a property of another type throws instead of
		// returning false as isTrue does.
		if (property == null) {
			return false;
		}
		if (property instanceof BooleanHolder) {
			return ((BooleanHolder) property).isTrue();
		}
		throw new DeniedOperationException("Not a boolean property");
	}

	/**
	 * 
	 * @throws DeniedOperationException if the value is not valid for property.
	 */
	public static void setBoolean(Item item, PropertyType propertyType, boolean bool) throws DeniedOperationException {
		BasicBooleanHolder holder = new BasicBooleanHolder(bool);
		item.setProperty(propertyType, holder);
	}

	/**
	 * 
	 * @throws DeniedOperationException if property is of some other type.
	 */
	public static Integer getInteger(PropertyContainer container, PropertyType propertyType) {
		Object property = container.getProperty(propertyType);
		if (property == null) {
			// Missing gives null, unlike getBoolean, which gives false.
			return null;
		}
		if (property instanceof IntegerHolder) {
			return new Integer(((IntegerHolder) property).getInt());
		}
		throw new DeniedOperationException("Not a int property");
	}

	/**
	 * Integers and ints can be stored to an item.
	 * @throws DeniedOperationException if property is of some other type.
	 */
	public static void setInteger(Item item, PropertyType propertyType, Integer newInteger) throws DeniedOperationException {
		// Unlike setString, a null Integer is not turned into a removal here.
		BasicIntegerHolder holder = new BasicIntegerHolder(newInteger);
		item.setProperty(propertyType, holder);
	}
	/**
	 * Integers and ints can be stored to an item.
	 * @throws DeniedOperationException if property is of some other type.
	 */
	public static void setInteger(Item item, PropertyType propertyType, int newInteger) throws DeniedOperationException {
		Properties.setInteger(item, propertyType, new Integer(newInteger));
	}

	/**
	 * The given ImageHolder object may be null.
	 */
	public static Image getImage(ImageHolder imageHolder) {
		if (imageHolder != null) {
			return imageHolder.getImage();
		}
		return null;
	}

	/**
	 * Returns image for <em>item</em>'s <em>property</em> type. Returns <code>null</code>
	 * if item has no <em>propertyType</em> property.
	 */
	public static Image getImage(PropertyContainer container, PropertyType propertyType) {
		Object property = container.getProperty(propertyType);
		if (property instanceof ImageHolder) {
			return getImage((ImageHolder) property);
		}
		return null;
	}

	/**
	 * Checks whether the group can be modified at runtime. The modifiability is defined in
	 * the closest super group in the group hierarchy for which MUTABLE is defined.
	 * @return parameter's value, <code>false</code> if not found.
	 */
	public static boolean isMutable(Group group) {
		if (group == null) {
			throw new IllegalArgumentException("null group");
		}
		// check super items for modifiability parameters.
		Group item = group;
		while (item != null) {
			// The nearest group that defines MUTABLE decides, even when its value is false. If no
			// group up to the root defines it, the result is false.
			BooleanHolder property = (BooleanHolder) item.getProperty(Group.MUTABLE);
			if (property != null) {
				return property.isTrue();
			}
			item = item.getParentItem();
		}
		return false;
	}
	
	/**
	 * Checks whether item has a fault associated with it.
	 */
	public static boolean isFaulty(Item item) {
		// Any stored fault string, even an empty one, counts as a fault.
		StringHolder property = (StringHolder) item.getProperty(Item.FAULT);
		return property != null;
	}

	public static String getFault(Item item) {
		return getString(item, Item.FAULT);
	}
	
	public static void setFault(Item item, String fault) throws DeniedOperationException {
		StringHolder holder = null;
		// A null fault removes the FAULT property.
		if (fault != null) {
			holder = new BasicStringHolder(fault);
		}
		item.setProperty(Item.FAULT, holder);
	}
	
	/**
	 * Returns <tt>item</tt>'s image property. Returns <code>null</code> if
	 * item has no image.
	 */
	public static Image getImage(Item item) {
		return getImage(item, Item.DEFAULT_IMAGE);
	}

	/**
	 * Returns image for <em>item</em>'s <em>propertyType</em> property. Returns <code>null</code> if
	 * item has no <em>propertyType</em> property.
	 */
	public static Image getImage(Item item, PropertyType propertyType) {
		// The cast selects the PropertyContainer overload; without it this method would call
		// itself forever.
		return getImage((PropertyContainer) item, propertyType);
	}

	/**
	 * Sets aplication's image property.
	 * @param item
	 * @param fileName file from the system (it can be packed into jar) e.g.
	 * "aspects/structure/propertyImages/realLoad.gif"
	 * @throws DeniedOperationException if property is of some other type.
	 */
	public static void setImage(Item item, String fileName) throws DeniedOperationException {
		setImage(item, null, fileName);
 	}
 	/**
 	 * Sets aplication's image property.
 	 * @param item
 	 * @param base only the package of the base object's class is used; its dots
 	 * are turned into slashes and <em>fileName</em> is appended to it.
 	 * @throws DeniedOperationException if property is of some other type.
 	 */
	public static void setImage(Item item, Object base, String fileName) throws DeniedOperationException {
		setImage(item, Item.DEFAULT_IMAGE, base, fileName);
	}

	/**
 	 * Sets aplication's image property.
 	 * @param item
 	 * @param base only the package of the base object's class is used.
 	 * @see Properties#setImage(Item, Object, String).
 	 * @throws DeniedOperationException if property is of some other type.
 	 */
	public static void setImage(Item item, PropertyType propertyType, Object base, String fileName) throws DeniedOperationException {
		String imageName;
		if (base != null) {
			// Only the package of base's class is used. A base from package aspects.structure with
			// fileName "x.gif" gives "aspects/structure/x.gif".
			imageName = base.getClass().getPackage().getName();
			imageName = imageName.replace('.', '/');
			imageName += '/';
			imageName += fileName;
		}
		else {
			// With no base, fileName is used unchanged; a null fileName then removes the property.
			imageName = fileName;
		}
		ImageHolder holder = null;
		if (imageName != null) {
			holder = new BasicImageHolder(imageName);
		}
		item.setProperty(propertyType, holder);
	}

}
