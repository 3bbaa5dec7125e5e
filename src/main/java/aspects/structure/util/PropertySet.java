package aspects.structure.util;

import java.util.Enumeration;

/*
 * Abstract Set of the properties. This class can't be directly inherited from
 * outside this package.
 */
public abstract class PropertySet implements Reproducable {

    /**
     * Serialization version of the set classes; changing it makes previously stored sets
     * unreadable.
     */
    static final long serialVersionUID = -4307267500819088513L;

    /*
     * This constructor is intentionally package protected.
     */
    PropertySet() {
    }

    /**
     * Returns the value stored for the given type, or null when the set does not hold it.
     */
    public abstract Object getProperty(PropertyType propType);
    abstract int getPropertyCount();
    /*
     * May return an enumeration without elements if there are no properties in the set.
     */
    abstract Enumeration names();

}
