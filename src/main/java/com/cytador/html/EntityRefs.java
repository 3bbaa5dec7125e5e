package com.cytador.html;

/**
 * Builds HTML character entity references.
 */
public final class EntityRefs {

    /**
     * Not instantiable; the class only holds static helpers.
     */
    private EntityRefs() {
    }

    /**
     * Returns the full reference form of a named entity, for example <code>&amp;nbsp;</code> for
     * <code>nbsp</code>. The name is not checked against the entities HTML defines.
     *
     * @param entityName the entity name, without the leading ampersand or trailing semicolon.
     * @return the entity reference.
     */
    public static String getFullForm(String entityName) {
        // A null name gives "&null;", since string concatenation writes null as the text null.
        return "&" + entityName + ";";
    }
}
