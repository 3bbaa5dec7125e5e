/*
 * Base for file references that can also hold child references, acting as a group of FileReference
 * items kept in a vector. Adding or removing a child sets or clears that child's parent link, then
 * reports the change through the notifier from acquireNotifier. Subclasses state their selection
 * mode through getP1Value.
 */
package aspects.applications.iso7816.elements;

import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.basic.ListenerNotifier;
import aspects.structure.util.DeniedOperationException;

import java.util.Vector;

public abstract class ExplicitFileReference extends FileReference implements Group
{
    /**
     * These are P1 values for a select command, and each subclass returns one of them from
     * getP1Value.
     */
    protected static final int SELECT_BY_FILE_ID = 0x00;
    protected static final int SELECT_BY_DF_NAME = 0x04;
    protected static final int SELECT_BY_PATH    = 0x08;

    private Vector children = new Vector();

    protected ExplicitFileReference (String name,
                                     int length)
    {
        super (name, length);
    }

    public int size()
    {
        return children.size();
    }

    public boolean removeItem (Item item)
    {
        // The index is read before removal because afterwards indexOf would return -1, and
        // listeners would get a wrong position.
        int index = children.indexOf (item);
        if (children.removeElement (item))
        {
            item.setParentItem (null);
            fireItemRemoved (item, index);
            return true;
        }
        else
        {
            return false;
        }
    }

    public void addItem (int     index,
                         Item    item)
    throws ArrayIndexOutOfBoundsException,
        IllegalArgumentException, DeniedOperationException
    {
        if (item == null)
        {
            throw new IllegalArgumentException ("null argument");
        }
        else if (!(item instanceof FileReference))
        {
            throw new DeniedOperationException ("Cannot add children that aren't of type FileReference");
        }
        else
        {
            // The parent link is set first, so if setParentItem throws, the vector and the
            // listeners are left untouched.
            item.setParentItem (this);
            children.addElement (item);
            fireItemInserted (item, index);
        }
    }

    public void addChildReference (FileReference child)
    {
        // Passing the current size makes the reported index match the appended position; for
        // example, a third child is reported at index 2.
        addItem (children.size(), child);
    }

    public abstract int getP1Value();

    /**
     * Every explicit reference counts as data for a SELECT command.
     */
    public boolean isSelectCommandData()
    {
        return true;
    }

    public Item getItem (int  index)
    throws ArrayIndexOutOfBoundsException
    {
        return (Item) children.elementAt (index);
    }

    public FieldType[] getSupportedFieldsOfChildren()
    {
        return new FieldType[] { Item.PRIMARY, Item.SECONDARY };
    }

    protected void fireItemInserted (Item  item,
                                     int   index)
    {
        ListenerNotifier notifier = acquireNotifier();
        notifier.fireItemInserted (this, item, index);
    }

    protected void fireItemRemoved (Item  item,
                                    int   index)
    {
        ListenerNotifier notifier = acquireNotifier();
        notifier.fireItemRemoved (this, item, index);
    }

    protected void fireItemStructureChanged()
    {
        ListenerNotifier notifier = acquireNotifier();
        notifier.fireItemStructureChanged (this);
    }
}
