package aspects.structure;

import aspects.structure.util.PropertyContainer;
import aspects.structure.util.PropertyType;
import aspects.structure.util.Reproducable;

/**
 * A component of an item that contains data and a portion of the implementation
 * of an item.
 */
public interface Field extends Reproducable, PropertyContainer {

	/**
	 * Stored as a BooleanHolder; when the property is absent, AbstractField treats the field as
	 * not editable.
	 */
	public final static PropertyType EDITABLE = FieldPropertyTypes.EDITABLE;
	/**
	 * Stored as a TextPropertiesRep, which wraps the TextProperties.
	 */
	public final static PropertyType TEXT_PROPERTIES = FieldPropertyTypes.TEXT_PROPERTIES;

	/**
	 * If there is a parsing problem, throw an exception.
	 */
	public void fromString(String text) throws Exception;

	/**
	 * Valid indexes for getLineOfText run from 0 up to this count minus one.
	 */
	public int getNumberOfLinesOfText();

	public String getLineOfText(int lineNumber) throws IndexOutOfBoundsException;

	public FieldEditor getEditor();

	public String toString();

}
