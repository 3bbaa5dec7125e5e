package aspects.structure.basic;

import aspects.structure.Field;
import aspects.structure.FieldType;
import aspects.structure.Item;

/**
 * A Group that contains all of the structure required for all Groups.<br>
 * Does not contain any operations specific to Groups.
 */
public abstract class AbstractBasicGroup extends AbstractGroup {

	static final long serialVersionUID = 4433014823259650758L;
	/**
	 * Field sets meant to be passed to the constructor that takes supported fields of children.
	 */
	public static final FieldType[] C_PRIMARY = {Item.PRIMARY};
	public static final FieldType[] C_PRIMARY_AND_SECONDARY = {Item.PRIMARY, Item.SECONDARY};


	public AbstractBasicGroup() {
		// The cast picks the one-string constructor, which AbstractBasicGroup(String, FieldType[])
		// would otherwise make ambiguous.
		this((String) null);
	}

	public AbstractBasicGroup(String name) {
		this(name, "<Basic Group>");
	}

	public AbstractBasicGroup(String name, FieldType[] supportedFieldsOfChildren) {
		this(name);
		// Both a null array and null entries inside it are skipped silently.
		if (supportedFieldsOfChildren != null) {
			for (int i = 0; i < supportedFieldsOfChildren.length; i++) {
				FieldType fieldType = supportedFieldsOfChildren[i];
				if (fieldType != null) {
					addSupportedFieldOfChildren(fieldType);
				}
			}
		}
	}

	/**
	 * Lets subclasses supply another default name to the name field.
	 */
	protected AbstractBasicGroup(String name, String defaultName) {
		// Every group gets a textual PRIMARY field; defaultName is used when name is null.
		addSupportedField(Item.PRIMARY, new TextualField(getFieldListener(), name, defaultName));
	}


	protected Field getPrimaryField() {
		return getSupportedField(Item.PRIMARY);
	}


	// GUI
	
	protected void setName(String name) {
		// This cast relies on the PRIMARY field always being the TextualField added in the
		// constructor.
		TextualField field = (TextualField) getPrimaryField();
		field.setText(name);
	}

	
}
