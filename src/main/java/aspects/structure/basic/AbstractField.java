/*
 * Holds a field's properties as a PropertySet that each change rebuilds through PropertySupport,
 * and tells the FieldListener given at construction after every add or removal. setProperty checks
 * the type and the canSetProperty hook before handing off to setPropertyImpl, which validates the
 * value; the editable and text-property helpers call setPropertyImpl directly, so they skip that
 * hook. Copies come from clone plus a CloneManager, and deserialisation rebuilds the property set
 * from the stored field values.
 */
package aspects.structure.basic;

import aspects.structure.BooleanHolder;
import aspects.structure.Field;
import aspects.structure.TextProperties;
import aspects.structure.TextPropertiesRep;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.DeniedOperationException;
import aspects.structure.util.PropertySet;
import aspects.structure.util.PropertySupport;
import aspects.structure.util.PropertyType;
import aspects.structure.util.Reproducable;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * A Field that does not contain any operations.
 */
public abstract class AbstractField implements Field {
	
	static final long serialVersionUID = -5819067093190168025L;
	/**
	 * Set during field initialisation, before any subclass constructor body runs, so an overriding
	 * getPropertySupport cannot rely on subclass state here.
	 */
	private PropertySet properties = getPropertySupport().getEmptySet();
	/**
	 * The constructor rejects null; every property add or removal calls its fieldChanged.
	 */
	protected FieldListener listener;

	
	public AbstractField(FieldListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("null field listener");
		}
		this.listener = listener;
	}


	// PROPERTY
	
	public Object getProperty(PropertyType propertyType) {
		return properties.getProperty(propertyType);
	}

	public void setProperty(PropertyType propertyType, Object property) throws
			DeniedOperationException, IllegalArgumentException {
		if (propertyType == null) {
			throw new IllegalArgumentException("null property type");
		}
		// A denied type throws DeniedOperationException and leaves the properties unchanged; by
		// default every type is allowed.
		if (canSetProperty(propertyType)) {
			setPropertyImpl(propertyType, property);
		} else throw new DeniedOperationException();
	}

	/**
	 * This implementation is for subclasses which do not verify the property type or the property when executing
	 * this method--but only carry out the value setting part. Normally subclasses should define setProperty(...)
	 * and not this method.
	 * @param propertyType Note, this parameter cannot be null.
	 * @param property Note, this parameter can be null.
	 */
	protected void setPropertyImpl(PropertyType propertyType, Object property) {
		if (propertyType == null) {
			throw new IllegalArgumentException("null property type");
		}
		// A null value means removal: the entry for that type is dropped rather than storing null,
		// and the listener is still notified.
		if (property != null) {
			// A non-null value must be Reproducable and pass the type's validate, otherwise
			// IllegalArgumentException is thrown before anything changes.
			if (!(property instanceof Reproducable)) {
				throw new IllegalArgumentException("property has to be Reproducable");
			}
			if (!propertyType.validate(property)) {
				throw new IllegalArgumentException("Property not allowed by property type");
			}
			properties = getPropertySupport().addProperty(properties, propertyType, property);
			listener.fieldChanged();
		} else {
			properties = getPropertySupport().removeProperty(properties, propertyType);
			listener.fieldChanged();
		}
	}

	/**
	 * Override to veto types in setProperty; setPropertyImpl and the setEditable and
	 * setTextProperties helpers never consult it.
	 */
	protected boolean canSetProperty(PropertyType propertyType) {
		return true;
	}
	
	
	// CLONING and REPRODUCING
	
	public Copyable createCopy(CloneManager manager) {
		try {
			// The shallow clone is registered with the manager before its listener and property
			// set are copied through that same manager.
			AbstractField copy = (AbstractField) super.clone();
			manager.put(this, copy);
			copy.listener = (FieldListener) manager.getCopy(listener);
			copy.properties = (PropertySet) manager.getCopy(properties);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError("Error in AbstractField.createCopy()");
		}
	}
 
	
	// UTILITIES
	
	public TextProperties getTextProperties() {
		TextPropertiesRep textProp = (TextPropertiesRep) getProperty(Field.TEXT_PROPERTIES);
		// Returns null when no text properties are set.
		if (textProp != null) {
			return textProp.getTextProperties();
		} else return null;
	}


	// PROPERTY
	
	public boolean isEditable() {
		BooleanHolder b = (BooleanHolder) getProperty(Field.EDITABLE);
		// A missing EDITABLE entry counts as not editable.
		return b != null ? b.isTrue() : false;
	}
	
	public void setTextProperties(TextProperties textProperties) {
		// Wrapping makes the value Reproducable; since the wrapper is never null, this always
		// stores and never removes the entry.
		setPropertyImpl(TEXT_PROPERTIES, new BasicTextPropertiesRep(textProperties));
	}
	
	public void setEditable(boolean editable) {
		setPropertyImpl(EDITABLE, new BasicBooleanHolder(editable));
	}

	
	// UTILITIES

	protected PropertySupport getPropertySupport() {
		// Override to change the support used for the initial empty set, every add and removal,
		// and deserialisation.
		return PropertySupport.getDefaultPropertySupport();
	}


	// STREAM
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Values are read by field name; AbstractItem.getPropertySet turns the stored properties
		// value into a PropertySet using this field's support.
		ObjectInputStream.GetField fields = in.readFields();
		listener = (FieldListener) fields.get("listener", null);
		properties = AbstractItem.getPropertySet(fields.get("properties", null), getPropertySupport());
	}

	
}
