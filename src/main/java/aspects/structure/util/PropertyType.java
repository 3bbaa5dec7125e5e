package aspects.structure.util;

import java.io.Serializable;

/**
 * A type of an item parameter. Items can hold any number of properties.
 * Each property is identified by a string name <tt>name</tt> and its value must be an
 * instance of the property's <tt>type</tt>.
 * <p>
 * You can access a specific type of a property using the getProperty and setProperty methods.
 * <p>
 * You define a property type while subclassing (one property per a field) the PropertyType class.
 * <pre>
 * public class Location extends PropertyType {
 * 	
 *	static final Location INSTANCE = new Location();
 *
 *	private Location() {
 *		super(Location.class, "location", Image.class);
 *	}
 *}
 * </pre>
 * 
 * @see Item#getProperty
 * @see Item#setProperty
 */ 
public class PropertyType implements Serializable {
            
    /**
     * Serialization version; changing it makes stored property types unreadable.
     */
    static final long serialVersionUID = 4122451639044852029L;
        private MemberID memberID;
        private String name;
        private Class type;

        /**
         * @param declaringClass the exact type that declared this property
         * @param declaringMember a object within declaringClass that declared this property
         */
        public PropertyType(Class declaringClass, Serializable declaringMember, String name, Class type) {
                // Only the value type is required; the name may be null.
                if (type == null) {
                        throw new IllegalArgumentException("null type");
                }
                this.name = name;
                this.type = type;
                memberID = new MemberID(declaringClass, declaringMember);
        }
        /**
         * @param declaringMember a object within <em>declaringClass</em> class that declared this property.
         */
        public PropertyType(Class declaringClass, String declaringMember, Class type) {
                // The member string also becomes the name, so new PropertyType(Location.class,
                // "location", Image.class) has the name "location".
                this(declaringClass, declaringMember, declaringMember, type);
        }

        public String getName() {
                return name;
        }
        
        public boolean validate(Object property) {
                // A null value never passes, because isInstance is false for null.
                return type.isInstance(property);
        }

        public int hashCode() {
                // Equality and hash go only by declaring class and member, never by name or value
                // type.
                return memberID.hashCode();
        }

        public boolean equals(Object object) {
                if (object instanceof PropertyType) {
                        PropertyType other = (PropertyType) object;
                        return other.memberID.equals(memberID);
                }
                return false;
        }

        public String toString() {
                return "Property Type (" + name + ")";
        }


}
