package aspects.structure.basic;

import aspects.structure.Field;
import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.ItemChangeListener;
import aspects.structure.ListenerList;
import aspects.structure.StringHolder;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.DeniedOperationException;
import aspects.structure.util.PropertySet;
import aspects.structure.util.PropertySupport;
import aspects.structure.util.PropertyType;
import aspects.structure.util.Reproducable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * <CODE>AbstractItem</CODE> can be used as a basis for implementations of the
 * <CODE>Item</CODE> interface. Copying performs a standard clone of the object and
 * then copies the fields, listeners and properties using the <CODE>CloneManager</CODE>.
 */
public abstract class AbstractItem
    implements Item
{
    static final long serialVersionUID = 1843301835968044621L;

    /**
     * One PropertySupport is shared by all items of the same concrete class; the weak keys let an
     * unloaded class drop its entry.
     */
    private static final Map<Class<?>,PropertySupport> PROPERTY_SUPPORTS = new WeakHashMap<Class<?>,PropertySupport>();

    /**
     * The parent group of this item.
     */
    private Group parent;
    private Vector fields = new Vector(4);
    protected Vector listeners;

    /**
     * This object is responsible for listening to field changes and for forwarding the
     * event to <CODE>fireItemChanged()</CODE>. In order to minimise the number of
     * objects within an Item object, a shared inner class is used.
     */
    private FieldListener fieldListener = new FieldListenerImpl();

    /**
     * This is required for initialisation of <CODE>properties</CODE>.
     */
    private PropertySupport propertySupport = getPropertySupport(getClass());

    /**
     * This initialiser relies on propertySupport being assigned first, since field initialisers
     * run in textual order.
     */
    private PropertySet properties = getPropertySupport().getEmptySet();

    /**
     * This field defines whether item change events are fired or not.
     */
    private transient int eventFiringStack = 0;

    /**
     * Returns an initialised <CODE>Vector</CODE> for <CODE>listeners</CODE> making it
     * unnecessary to do this check every time a listener is added.
     */
    private Vector listeners()
    {
        if (listeners == null)
            listeners = new Vector(4);

        return listeners;
    }

    /**
     * Sets the parent item of this item. If this item already has a parent, then this
     * item is removed from the old parent.
     * <P><I>Pre-condition:</I> The parameter has to be <CODE>null</CODE> or not equal
     * this <CODE>Item</CODE> and not a descendant of this <CODE>Item</CODE>.
     */
    @Override
	public void setParentItem(Group parent)
        throws DeniedOperationException
    {
        // Rejects direct self-parenting, which the ancestor walk below would not catch because it
        // starts at the parent's parent.
        if (parent == this)
            throw new IllegalArgumentException("parent cannot be this Item");

        if (parent != null)
        {
            Group hierarchyParent = parent.getParentItem();
            // Walks up from the new parent; meeting this item means the new parent is a descendant
            // and the tree would become a cycle.
            while (hierarchyParent != null)
            {
                if (hierarchyParent == this)
                    throw new IllegalArgumentException("parent is a child of this Item");

                hierarchyParent = hierarchyParent.getParentItem();
            }
        }

        // Detaching from the old parent happens only after every check has passed, so a rejected
        // call leaves the hierarchy unchanged.
        if (this.parent != null)
            this.parent.removeItem(this);

        this.parent = parent;
    }


    /**
     * Returns the parent Group of this Item.
     */
    @Override
	public Group getParentItem()
    {
        return parent;
    }

    /**
     * Returns the name of the item by returning the string representation of the
     * primary field.
     */
    @Override
	public String getName()
    {
        // Fails with a NullPointerException if getPrimaryField() returns null, which is why
        // subclasses must always supply a primary field.
        return getField(Item.PRIMARY).toString();
    }

    /**
     * Returns the value of the property specified by the <CODE>PropertyType</CODE>, or
     * <CODE>null</CODE> if it is not set.
     */
    @Override
	public Object getProperty(PropertyType propertyType)
    {
        return properties.getProperty(propertyType);
    }


    /**
     * Sets the property specified with that <CODE>PropertyType</CODE> to the value
     * provided. A <CODE>null</CODE> object indicates that the property has to be
     * deleted.
     * <P><I>Pre-conditions:</I> The provided object has to be <CODE>Reproducable</CODE>
     * and has to match this <CODE>PropertyType</CODE>.
     */
    @Override
	public void setProperty(PropertyType propertyType, Object property)
        throws DeniedOperationException, IllegalArgumentException
    {
        // Checked here as well as in setPropertyImpl() so a null type is reported before
        // canSetProperty() sees it.
        if (propertyType == null)
            throw new IllegalArgumentException("null property type");

            if (canSetProperty(propertyType)) {
				setPropertyImpl(propertyType, property);
			} else {
				throw new DeniedOperationException();
			}
    }


    /*
     * This does not check permissions but only validates and sets the property.
     */
    protected void setPropertyImpl(PropertyType propertyType, Object property)
        throws IllegalArgumentException
    {
        if (propertyType == null)
            throw new IllegalArgumentException("null property type");

        // A null value removes the property; both branches fire an item change event, even if
        // nothing was set before.
        if (property != null)
        {
            if (!(property instanceof Reproducable))
                throw new IllegalArgumentException("property has to be Reproducable");

            if (!propertyType.validate(property))
                throw new IllegalArgumentException("Property not allowed by property type");

            // The PropertySupport returns the resulting set, which replaces the field, so the
            // result has to be assigned back.
            properties = getPropertySupport().addProperty(properties, propertyType,
                property);
            fireItemChanged();
        }
        else
        {
            properties = getPropertySupport().removeProperty(properties, propertyType);
            fireItemChanged();
        }
    }


    /**
     * Sets a specific property belonging to a <CODE>Field</CODE> identified by
     * <CODE>type</CODE>. Returns <CODE>true</CODE> is the property could be set,
     * <CODE>false</CODE> otherwise.
     */
    @Override
	public boolean setFieldProperty(FieldType type, PropertyType propType, Object property)
        throws DeniedOperationException
    {
        if (type == null || propType == null)
            throw new IllegalArgumentException("null argument");

            if (canSetFieldProperty(type, propType)) {
				return setFieldPropertyImpl(type, propType, property);
			} else {
				throw new DeniedOperationException();
			}
    }

    /**
     * Performs no permission check; returns false when no field is registered under type, and true
     * once the field accepts the property.
     */
    protected boolean setFieldPropertyImpl(FieldType type, PropertyType propType, Object property)
        throws DeniedOperationException
    {
        if (type == null || propType == null)
            throw new IllegalArgumentException("null argument");

        Field f = getSupportedField(type);
        if (f != null)
        {
            f.setProperty(propType, property);
            return true;
        }

        return false;
    }


    /**
     * Overriding implementations should secure property writing. Returns <CODE>true</CODE>
     * by default.
     */
    protected boolean canSetProperty(PropertyType propertyType)
    {
        return true;
    }


    /**
     * Overriding implementations should secure property writing. Returns <CODE>true</CODE>
     * by default.
     */
    protected boolean canSetFieldProperty(FieldType fieldType, PropertyType propertyType)
    {
        return true;
    }


    protected void setImage(PropertyType imageType, String fileName)
        throws IllegalArgumentException
    {
        setImage(null, imageType, fileName);
    }


    /**
     * When objRef is given, the file name is resolved against its package path, e.g. package a.b
     * with "x.png" gives "a/b/x.png".
     */
    protected void setImage(Object objRef, PropertyType imageType, String fileName)
    {
        if (!isPropertyTypeImage(imageType))
            throw new IllegalArgumentException("Invalid Image type supplied");

        String imageName;
        if (objRef != null)
        {
            // we need to build up a complete file name
            imageName = objRef.getClass().getPackage().getName();
            // turn to file specification
            imageName = imageName.replace('.', '/');
            imageName = imageName + '/' + fileName;
        }
        else
            imageName = fileName;

        // Uses setPropertyImpl(), so canSetProperty() is not consulted for images set by
        // subclasses.
        setPropertyImpl(imageType, new BasicImageHolder(imageName));
    }


    protected boolean isPropertyTypeImage(PropertyType propertyType)
    {
        return propertyType == Item.DEFAULT_IMAGE || propertyType == Item.FAULTY_IMAGE;
    }


    protected void setFault(String fault)
    {
        // A null fault removes the FAULT property rather than storing an empty holder.
        StringHolder stringItem = fault != null ? new BasicStringHolder(fault) : null;
        setPropertyImpl(Item.FAULT, stringItem);
    }


    protected void setNoFault()
    {
        setFault(null);
    }


    protected boolean addUserProperty(Item property)
    {
        if (property == null)
            return false;

        // A group created here is stored as the USER_PROPERTIES property, so the added item is
        // kept whether or not that property already held a group.
        Group userProperties = (Group) getProperty(Item.USER_PROPERTIES);
        if (userProperties == null)
        {
            userProperties = new BasicGroup("User Properties");
            setPropertyImpl(Item.USER_PROPERTIES, userProperties);
        }

        try
        {
            // Appends at index size(), i.e. after the last existing entry.
            userProperties.addItem(userProperties.size(), property);
            return true;
        }
        catch (DeniedOperationException e)
        {
            return false;
        }
    }


    /**
     * Convenience method that returns a copy using the static method of
     * <CODE>CloneManager</CODE>.
     */
    @Override
	public final Item copy()
    {
        return (Item) CloneManager.createCopy(this);
    }


    /**
     * Implementation of standard clone.
     */
    @Override
	public Copyable createCopy(CloneManager manager)
    {
        try
        {
            // Clone the object reference itself
            AbstractItem copy = (AbstractItem) super.clone();
            // Put this in the manager
            manager.put(this, copy);
            // Now set the variables manually
            copy.parent = null;
            // copy all registered fields
            copy.fields = new Vector();
            for (int i = 0; i < fields.size(); i++)
            {
                FieldAndType fat = (FieldAndType) fields.elementAt(i);
                FieldAndType copyFat = (FieldAndType) manager.getCopy(fat);
                copy.fields.addElement(copyFat);
            }

            // Find what to do with the listener
            copy.fieldListener = (FieldListenerImpl) manager.getCopy(fieldListener);

            // Test whether we have to have a copy at all
            int numListeners = listeners != null ? listeners.size() : 0;
            // With no listeners the copy keeps listeners null, matching the lazy creation in
            // listeners().
            if (numListeners != 0)
            {
                // There's at least one listener hence a listeners Vector
                copy.listeners = new Vector();
                for (int i = 0; i < listeners.size(); i++)
                {
                    ItemChangeListener listener = (ItemChangeListener) listeners.elementAt(i);
                    ItemChangeListener copyListener = (ItemChangeListener) manager.getCopy(listener);
                    copy.listeners.addElement(copyListener);
                }
            }
            else
                copy.listeners = null;

            copy.properties = (PropertySet) manager.getCopy(properties);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen unless the implementing interfaces stop extending Cloneable.
            throw new InternalError("Error in AbstractItem.createCopy()");
        }
    }


    /**
     * This implementation invokes <CODE>getName()</CODE>.
     */
    @Override
	public String toString()
    {
        return getName();
    }


    /**
     * Returns the object that is supported by the specified <CODE>FieldType</CODE>. This
     * implementation returns <CODE>getPrimaryField()</CODE> if the supplied
     * <CODE>FieldType</CODE> is <CODE>Item.PRIMARY</CODE>, <CODE>getSecondaryField()</CODE>
     * if it is <CODE>Item.SECONDARY</CODE> and not <CODE>null</CODE>, and otherwise uses
     * <CODE>getSupportedField()</CODE> which iterates over the list of supported fields.
     */
    @Override
	public Field getField(FieldType fieldType)
    {
        // If we have the same field type object, then we can query our local mappings.
        if (fieldType.equals(Item.PRIMARY))
            return getPrimaryField();
        else if (fieldType.equals(Item.SECONDARY))
        {
            Field field = getSecondaryField();
            if (field != null)
                return field;
            else
                return getSupportedField(Item.SECONDARY);
        }
        else
            return getSupportedField(fieldType);
    }


    /**
     * Returns the object that is supported by the fields registered with the supplied
     * <CODE>FieldType</CODE>. The default implementation iterates over this list and
     * returns the first field registered under <CODE>fieldType</CODE> using
     * <CODE>equals()</CODE>, or <CODE>null</CODE> if there is none.
     */
    protected Field getSupportedField(FieldType fieldType)
    {
        for (int i = 0; i < fields.size(); i++)
        {
            FieldAndType id = (FieldAndType) fields.elementAt(i);
            Field field = id.getMatchingField(fieldType);
            if (field != null)
                return field;
        }

        // Nothing was registered under this FieldType on this level hence return null.
        return null;
    }


    /**
     * Only the upper bound is checked; a negative index is left to Vector.get(), which also
     * throws.
     */
    protected Field getSupportedField(int index)
    {
        if (index >= fields.size())
            throw new ArrayIndexOutOfBoundsException();

        FieldAndType id = (FieldAndType) fields.get(index);
        return id.getField();
    }


    /**
     * This method returns the object that represents the name of the object. Therefore,
     * this method always has to return a value (<CODE>!= null</CODE>).
     */
    protected abstract Field getPrimaryField();

    /*
     * By default, this returns <CODE>null</CODE>, meaning that there is no secondary
     * field.
     */
    protected Field getSecondaryField()
    {
        return null;
    }


    /**
     * Returns an array of <CODE>FieldType</CODE>s that this <CODE>Item</CODE> supports.
     * A new array is created and filled with the registered <CODE>FieldType</CODE>s
     * each time this method is called.
     */
    @Override
	public final FieldType[] getSupportedFields()
    {
        FieldType[] array = new FieldType[fields.size()];
        for (int i = 0; i < fields.size(); i++)
        {
            FieldAndType id = (FieldAndType) fields.elementAt(i);
            array[i] = id.getFieldType();
        }

        return array;
    }


    /**
     * Adds a <CODE>FieldType</CODE> and a supported <CODE>Field</CODE>.<P>
     * <I>Pre-condition:</I> Neither parameter is <CODE>null</CODE>.
     */
    protected void addSupportedField(FieldType type, Field field)
    {
        if (type == null || field == null)
            throw new IllegalArgumentException("null argument supplied");

        fields.addElement(new FieldAndType(type, field));
    }


    /**
     * Adds an <CODE>ItemListener</CODE> to this <CODE>Item</CODE> if it has not been
     * added yet. To prevent adding listeners twice, this method uses <CODE>contains()</CODE>
     * of <CODE>Vector</CODE> which compares all element to <CODE>cl</CODE> using
     * <CODE>equals()</CODE>.
     */
    @Override
	public void addListener(ItemChangeListener cl)
    {
        if (cl != null)
        {
            Vector listeners = listeners();
            if (!listeners.contains(cl))
                listeners.addElement(cl);
        }
    }


    /**
     * Removes an <CODE>ItemListener</CODE> from this <CODE>Item</CODE> if it has been
     * added.
     */
    @Override
	public void removeListener(ItemChangeListener cl)
    {
        if (cl != null && listeners != null)
            listeners.removeElement(cl);
    }


    /**
     * Increments the counter and sets <CODE>eventFiringStack</CODE> to a value
     * different from zero.
     */
    protected void suspendEventFiring()
    {
        eventFiringStack++;
    }


    /**
     * Decrements the counter without letting it fall below <CODE>0</CODE>. If it fell
     * to zero, the event firing is resumed and one
     * <CODE>fireItemStructureChanged()</CODE> is fired.
     */
    protected void resumeEventFiring()
    {
        // The counter is clamped at 0, so an unmatched resume is ignored and fires nothing.
        int previousStack = eventFiringStack;
        eventFiringStack--;
        if (eventFiringStack < 0)
            eventFiringStack = 0;

        // The structure change event fires only on the transition from suspended to resumed, once
        // per outermost resume.
        if (eventFiringStack == 0 && previousStack != 0)
        {
            ListenerNotifier notifier = acquireNotifier();
            notifier.fireItemStructureChanged(this);
        }
    }


    /**
     * Explicitely sets <CODE>eventFiringStack</CODE> to zero and fires one
     * <CODE>fireItemStructureChanged()</CODE> if event firing was suspended.
     */
    protected void forceResumeEventFiring()
    {
        int previousStack = eventFiringStack;
        eventFiringStack = 0;

        if (eventFiringStack == 0 && previousStack != 0)
        {
            ListenerNotifier notifier = acquireNotifier();
            notifier.fireItemStructureChanged(this);
        }
    }

    /**
     * Simply returns whether <CODE>eventFiringStack</CODE> is zero.
     */
    protected final boolean isFiringEvents()
    {
        return eventFiringStack == 0;
    }


    /**
     * If events are being fired, copies the local references to
     * <CODE>ItemChangeListener</CODE> objects into the list provided by invoking
     * <CODE>addListener()</CODE> on the list. In addition, the return value of
     * <CODE>getParentItem()</CODE>, if not <CODE>null</CODE>, is asked to add its
     * listeners to the same list.
     */
    @Override
	public void fetchListeners(ListenerList list)
    {
        // While suspended, neither this item's nor its ancestors' listeners are collected, so
        // events raised here reach nobody.
        if (isFiringEvents())
        {
            // Fetch listeners for this Item
            if (listeners != null)
                for (int i = 0; i < listeners.size(); i++)
                    list.addListener((ItemChangeListener) listeners.elementAt(i));

            // Fetch listeners from parent Group
            Group parent = getParentItem();
            if (parent != null)
                parent.fetchListeners(list);
        }
    }


    /**
     * Returns a new {@link ListenerNotifier} instance, having populated it
     * with listeners.
     */
    protected ListenerNotifier acquireNotifier()
    {
        ListenerNotifier notifier = new ListenerNotifier();
        fetchListeners(notifier);

        return notifier;
    }


    /**
     * Creates, populates and invokes <CODE>fireItemChanged()</CODE> on a new
     * <CODE>ListenerNotifier</CODE> instance to fire the event to the listeners.
     */
    protected void fireItemChanged()
    {
        if (isFiringEvents())
        {
            ListenerNotifier notifier = acquireNotifier();
            notifier.fireItemChanged(this);
        }
    }


    protected FieldListener getFieldListener()
    {
        return fieldListener;
    }


    protected PropertySupport getPropertySupport()
    {
        return propertySupport;
    }


    ///////////////////////////////////////////////////////
    // Reading and writing Java objects onto a stream
    ///////////////////////////////////////////////////////

    /**
     * Basic object reading.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Fields are read by name so that a stream whose properties were written as a Hashtable
        // can still be loaded.
        ObjectInputStream.GetField fields = in.readFields();

        parent = (Group) fields.get("parent", null);

        this.fields = (Vector) fields.get("fields", null);

        listeners = (Vector) fields.get("listeners", null);

        fieldListener = (FieldListener) fields.get("fieldListener", null);

        // propertySupport is taken from the shared per-class map before this call uses it.
        propertySupport = getPropertySupport(getClass());
        properties = getPropertySet(fields.get("properties", null),
            getPropertySupport());
    }


    /**
     * Accepts a Hashtable or a PropertySet; a null value yields an empty set, any other object
     * throws IOException.
     */
    static PropertySet getPropertySet(Object properties,
        PropertySupport propertySupport)
        throws IOException
    {
        PropertySet propertySet;
        if (properties instanceof Hashtable)
        {
            propertySet = propertySupport.getEmptySet();

            Hashtable hashtable = (Hashtable) properties;
            Enumeration keys = hashtable.keys();
            while (keys.hasMoreElements())
            {
                Object key = keys.nextElement();
                Object value = hashtable.get(key);
                // Keys are cast to PropertyType and values are added without the Reproducable or
                // validate() checks used by setPropertyImpl().
                propertySet = propertySupport.addProperty(propertySet, (PropertyType) key, value);
            }
        }
        else if (properties instanceof PropertySet)
            propertySet = (PropertySet) properties;
        else if (properties != null) // an unknown object
            throw new IOException("properties is neither a Hashtable nor a PropertySet");
        else
            propertySet = propertySupport.getEmptySet();

        return propertySet;
    }


    /**
     * Synchronized because WeakHashMap is not thread-safe and the check-then-put must not create
     * two supports for one class.
     */
    private static synchronized PropertySupport getPropertySupport(Class<?> clazz)
    {
        PropertySupport propertySupport = PROPERTY_SUPPORTS.get(clazz);
        if (propertySupport == null)
        {
            propertySupport = new PropertySupport();
            PROPERTY_SUPPORTS.put(clazz, propertySupport);
        }

        return propertySupport;
    }


    /////////////////////////////////////////////////////////////////
    // Prototype wrappers to make use of the copying infrastructure
    /////////////////////////////////////////////////////////////////

    /**
     * Object that wraps a <CODE>FieldType</CODE> and its associated <CODE>Field</CODE>.
     */
    private static class FieldAndType
        implements Reproducable
    {
        static final long serialVersionUID = -2518435813054289522L;

        private FieldType fieldType;
        private Field field;

        FieldAndType(FieldType fieldType, Field field)
        {
            this.fieldType = fieldType;
            this.field = field;
        }

        FieldType getFieldType()
        {
            return fieldType;
        }

        Field getField()
        {
            return field;
        }

        Field getMatchingField(FieldType fieldType)
        {
            // Uses equals() on the stored type, so matching is by value rather than identity.
            if (this.fieldType.equals(fieldType))
                return field;

            return null;
        }

        @Override
		public Copyable createCopy(CloneManager manager)
        {
            try
            {
                // Clone the object reference itself
                FieldAndType copy = (FieldAndType) super.clone();
                // Put this in the manager
                manager.put(this, copy);
                // Now set the variables manually
                copy.field = (Field) manager.getCopy(field);
                return copy;
            }
            catch (CloneNotSupportedException e)
            {
                throw new InternalError("Error in FieldAndType.createCopy()");
            }
        }
    }

    /**
     * Inner class that listens to fields. Using the <CODE>fieldChanged()</CODE>
     * callback, this class provides a forwarding of changes to <CODE>fireItemChanged()</CODE>
     * without the need of implementing <CODE>FieldListener</CODE> by the subclass.
     */
    private class FieldListenerImpl
        implements FieldListener
    {
        static final long serialVersionUID = -6606781126676430864L;

        @Override
		public void fieldChanged()
        {
            fireItemChanged();
        }

        @Override
		public Copyable createCopy(CloneManager manager)
        {
            AbstractItem item = (AbstractItem) manager.getCopy(AbstractItem.this);
            // Must be created as an inner instance of the copied item, otherwise it would forward
            // changes to the original.
            FieldListenerImpl copy = item.new FieldListenerImpl();
            manager.put(this, copy);
            return copy;
        }
    }
}
