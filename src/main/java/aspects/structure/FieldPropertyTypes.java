/*
 * Creates the two property types that Field exposes as EDITABLE and TEXT_PROPERTIES, each with
 * Field as owner, a key, a label and a holder interface.
 */
package aspects.structure;

import aspects.structure.util.PropertyType;

class FieldPropertyTypes {
	static PropertyType EDITABLE = new PropertyType(Field.class, "EDITABLE", "Is Editable", BooleanHolder.class);
	static PropertyType TEXT_PROPERTIES = new PropertyType(Field.class, "TEXT_PROPERTIES", "Text Properties", TextPropertiesRep.class);
}
