package aspects.structure.util;

import java.util.Hashtable;

/**
 * This class is used to reduce the number of new objects that must be created while
 * replicating a hierarchy of objects.  It ensures that each object is cloned only once and
 * provides methods for retrieving the clone created for a particular object
 **/
public class CloneManager
{
    private Hashtable table = new Hashtable(10);

    /**
     * A utility for creating a new copyable item from an existing item.  Will ensure that
     * multiple occurances of the same object are always cloned into the same new object
     */
    public static Object createCopy(Copyable object)
    {
        // A fresh manager for each call, so identical objects share one copy only within a single
        // top-level copy.
        CloneManager manager = new CloneManager();
        return manager.getCopy(object);
    }

    /**
     * This method is to be called by the {@see Copyable#createCopy} method whenever the object
     * needs to retrieve the clones of its reference members.
     **/
    public Object getCopy(Copyable object)
    {
        // A null object copies to null.
        Object copy = object != null ? get(object) : null;

        if (copy == null && object != null)
        {
            // createCopy is expected to register its copy with put before copying members;
            // otherwise cyclic references recurse without end.
            copy = object.createCopy(this);
        }

        return copy;
    }

    /**
     * This method is to be called by the {@see Copyable#createCopy} method
     * whenever the object needs to retrieve the copies of non-copyable objects.
     * (but this should NOT BE CALLED for NON-COPYABLE objects that are immutabel and stateless.)
     * Unlike getCopy() with the Copyable parameter it will put the
     * cloned object into its reference map.
     **/
    public Object getCopy(Object object, Object defaultCopy)
    {
        // Copyable objects are never stored here, so each call for one returns defaultCopy afresh.
        Object copy = get(object);
        if (copy == null)
        {
            copy = defaultCopy;
            if (!(object instanceof Copyable))
            {
                put(object, copy);
            }
        }
        return copy;
    }

    /**
     * Returns the clone that is currently associated with the supplied object
     * (or null if there is no clone currently associated with the object).
     **/
    private Object get(Object object)
    {
        return table.get(object);
    }

    /**
     * Associate the supplied value with this object
     **/
    public void put(Object original, Object cloned)
    {
        // Hashtable keys use equals and hashCode, so equal but distinct originals share one copy;
        // null keys or values throw.
        table.put(original, cloned);
    }
}
