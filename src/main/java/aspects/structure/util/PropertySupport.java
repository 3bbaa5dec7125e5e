/*
 * Keeps property sets of at most nine entries as shared, pooled SmallPropertySet instances, so
 * items whose properties have equal content share one object, while larger sets are
 * LargePropertySet objects changed directly. Both addProperty and removeProperty copy the old set
 * into the scratch search set, apply the change, drop a reference from the old small set and then
 * fetch or insert the equal pooled set, raising its count. Sets whose count reaches zero are
 * tallied and purged in bulk. Callers must keep the returned set in place of the one they passed
 * in.
 */
package aspects.structure.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages existence of property sets, it provides means to create existing properties.
 * 
 */
public class PropertySupport {

        private static PropertySupport defaultPropertySupport;

        /**
         * Returns the default PropertySupport.
         * <p>
         *
         * @return  default PropertySupport;
         */
        public static final PropertySupport getDefaultPropertySupport() {
                // Created on the first call, then the same instance is returned each time.
                if (defaultPropertySupport == null) {
                        defaultPropertySupport = new PropertySupport();
                }
                return defaultPropertySupport;
        }

        private static final PropertySet EMPTY = new SmallPropertySet();

        /**
         * A resulting count of at most this many gives a pooled small set: 8 entries plus one
         * gives 9, which is pooled, while 9 plus one gives 10, which gives a large set.
         */
        private static final int THRESHOLD = 9;

        /**
         * Each pooled set is stored as its own key, so a lookup with a new set of equal content
         * returns the existing instance.
         */
        private transient Hashtable propertiesPool = new Hashtable(5);
// this map need not to be synchronized, it is synchronized under instance's lock
        private transient LargePropertySet search = new LargePropertySet();

        /**
         * Counts pooled sets whose reference count fell to zero or below since the last purge.
         */
        private int unusedSets;

        /**
         * Adds an property to PropertySet, provided that it does not contain already the property.
         */
        public synchronized PropertySet addProperty(PropertySet old, PropertyType type, Object value) {
                // The new count is assumed to be one more, since the type is expected to be
                // absent.
                if (old.getPropertyCount() + 1 <= getCompressionThreshold()) {
                        // The scratch search set is reused across calls; the instance lock keeps
                        // calls from mixing its contents, and clear drops what the last call left.
                        search.clear();
                        search.addProperties(old);
                        search.addProperty(type, value);
                        reclaim(old);
                        return getImmutableUniqueSet();
                }
                else {
                        LargePropertySet ma = getLargePropertySet(old);
                        ma.addProperty(type, value);
                        return ma;
                }
        }

        public PropertySet getEmptySet() {
                return EMPTY;
        }

        /**
         * Removes an property from PropertySet. If set doesn't contain the property, nothing happens.
         */
        public synchronized PropertySet removeProperty(PropertySet old, PropertyType type) {
                // One less is assumed even when the type is absent, so a large set of 10 entries
                // gives 9 and is turned into a pooled small set.
                if (old.getPropertyCount() - 1 <= getCompressionThreshold()) {
                        search.clear();
                        search.addProperties(old);
                        search.removeProperty(type);
                        reclaim(old);
                        return getImmutableUniqueSet();
                }
                else {
                        LargePropertySet lps = getLargePropertySet(old);
                        lps.removeProperty(type);
                        return lps;
                }
        }
        
        /**
         * Only small sets are counted, because large sets are never pooled.
         */
        private void reclaim(PropertySet set) {
                if (set instanceof SmallPropertySet ) {
		        SmallPropertySet sa = (SmallPropertySet ) set;
		        sa.nrefs--;
                        if (sa.nrefs <= 0) {
                                unusedSets++;
                                // A purge needs more than 10 unused sets and more than a tenth of
                                // the pool, so a pool of 200 sets purges once the count passes 20.
                                if (unusedSets > 10 && unusedSets > propertiesPool.size()/10) { // remove all unused PropertySets
                                        removeUnusedSets();
                                }
                        }
		}
        }
        
        /**
         * Candidates are gathered first and removed afterwards, so the pool is not changed while
         * its keys are walked.
         */
        private synchronized void removeUnusedSets() { // called under lock
                Vector rmList = new Vector();
                for (Enumeration sets = propertiesPool.keys(); sets.hasMoreElements();) {
                        SmallPropertySet set = (SmallPropertySet) sets.nextElement();
                        if (set.nrefs <= 0) {
                                rmList.addElement(set);
                        }
                }
                for (Enumeration sets = rmList.elements(); sets.hasMoreElements();) {
                        propertiesPool.remove(sets.nextElement());
                }
                unusedSets = 0;
        }

        private int getCompressionThreshold() {
                return THRESHOLD;
        }

        private PropertySet getImmutableUniqueSet() {
                SmallPropertySet key = createSmallPropertySet(search);
                // The fresh set serves as the lookup key; equality and hash come from its content.
                SmallPropertySet a = (SmallPropertySet) propertiesPool.get(key);
                if (a == null) {
                        a = key;
                        propertiesPool.put(a, a);
                }
                // Raised on each hand-out, whether the set was already pooled or just added.
                a.nrefs++;
                return a;
        }

        /**
         * A large set is reused as it is; a small one is turned into a new LargePropertySet
         * holding its entries.
         */
        private LargePropertySet getLargePropertySet(PropertySet a) {
                if (a instanceof LargePropertySet) {
                        return (LargePropertySet) a;
                }
                return createLargePropertySet(a);
        }

        /**
         * Protected factory so a subclass can supply its own set classes.
         */
        protected SmallPropertySet createSmallPropertySet(PropertySet set) {
                return new SmallPropertySet(set);
        }

        protected LargePropertySet createLargePropertySet(PropertySet set) {
                return new LargePropertySet(set);
        }

}
