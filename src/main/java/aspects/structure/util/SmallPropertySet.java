/*
 * Holds property types and values in one flat array with a hash worked out once at construction,
 * so the set can act as a key in the PropertySupport pool. Equality is checked by content against
 * any PropertySet, copies return the same object, and the reference count is kept up by
 * PropertySupport.
 */
package aspects.structure.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class SmallPropertySet extends PropertySet {

        static final long serialVersionUID = -453854800888175679L;

        /**
         * Laid out as type, value, type, value, so the length is always even.
         */
        private Object[] properties;

        /**
         * A count of zero or less marks the set as removable from the pool.
         */
        int nrefs;

        private final int hashCode;

        /**
         * Caution! Constructor visibility is only package protected !!!
         */
        SmallPropertySet() {
                properties = new Object[0];
                hashCode = calculateHashCode();
        }

        /**
         * Caution! Constructor visibility is only package protected !!!
         */
        SmallPropertySet(PropertySet properties) {
                int n = properties.getPropertyCount();
                // Two slots per entry; names must yield exactly the counted number of types.
                this.properties = new Object[2*n];
                Enumeration names = properties.names();
                int i = 0;
                while (names.hasMoreElements()) {
                        this.properties[i] = names.nextElement();
                        this.properties[i + 1] = properties.getProperty((PropertyType) this.properties[i]);
                        i += 2;
                }
                hashCode = calculateHashCode();
        }

        /**
         * XOR of every type and value hash does not depend on order, so equal sets built in
         * different orders hash alike; the empty set gives 0, and every value must be non-null.
         */
        private int calculateHashCode() {
                int x = 0;
                for (int i = 0; i < properties.length; i++) {
                        x ^= properties[i].hashCode();
                }
                return x;
        }

        public Object getProperty(PropertyType propType) {
                // Linear scan over the even slots, which hold the types.
                for (int i = 0; i < properties.length; i += 2) {
                        if (propType.equals(properties[i])) {
                                return properties[i + 1];
                        }
                }
                return null;
        }

        int getPropertyCount() {
                return properties.length / 2;
        }

        Enumeration names() {
                return new KeyEnumeration();
        }

        public Copyable createCopy(CloneManager manager) {
                return this;
        }

        public int hashCode() {
                return hashCode;
        }

        /**
         * Equal when the other set has the same count and each of its types maps to an equal value
         * here; the first mismatch ends the loop.
         */
        public boolean equals(Object u) {
                if (u == this) {
                        return true;
                }
                if (u instanceof PropertySet) {
                        PropertySet ua = (PropertySet) u;
                        if (getPropertyCount() == ua.getPropertyCount()) {
		                boolean result = true;
		                Enumeration names = ua.names();
		                while (result && names.hasMoreElements()) {
			                PropertyType name = (PropertyType) names.nextElement();
		               		result = ua.getProperty(name).equals(getProperty(name));
		                }
		                return result;
		        }
		        return false;
                }
                return false;
        }

        public String toString() {
                String s = "SmallPropertySet@" + System.identityHashCode(this) + "[";
                for (int i = 0; i < properties.length; i += 2) {
                        // A nested set is shown only by a placeholder, not printed in full.
                        if (properties[i + 1] instanceof PropertySet) {
                                s += properties[i] + "=PropertySet,";
                        }
                        else {
                                s += properties[i] + "=" + properties[i + 1] + ",";
                        }
                }
                s += "nrefs=" + nrefs + "]";
                return s;
        }

        class KeyEnumeration implements Enumeration {

                private int i = 0;
                
                public boolean hasMoreElements() {
                        return i < properties.length;
                }

                /**
                 * Steps by two so only types are returned, never values.
                 */
                public Object nextElement() {
                        if (i < properties.length) {
                                Object o = properties[i];
                                i += 2;
                                return o;
                        }
                        throw new NoSuchElementException();
                }

        }

}
