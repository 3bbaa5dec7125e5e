package aspects.structure.util;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.basic.AbstractItem;
import aspects.structure.basic.BasicBooleanHolder;

import java.util.Vector;

public class BasicUtil
{
    /**
     * Expand the supplied group and all of the groups below it.
     */
    public static void expandAll(Group group)
    {
        // Only AbstractItem groups get the flag set; other groups are still walked so their
        // descendants get expanded.
        if (group instanceof AbstractItem)
        {
            ((AbstractItem) group).setProperty(Group.EXPAND, new BasicBooleanHolder(true));

        }

        for (int i = 0; i < group.size(); i++)
        {
            Item child = group.getItem(i);
            if (child instanceof Group)
            {
                expandAll((Group) child);
            }
        }
    }

    /**
     * Return the name path for a node, from the root down to the node itself, with the names
     * joined by the file separator.
     * <p/>
     * Parameters: levelAboveRoot, the number of leading path parts to skip; `0' includes the
     * root node.  Returns: A name path ending with the name of the node.
     */
    public static String getNamePath(Item item, int levelAboveRoot)
    {
        // The separator depends on the platform, so paths built here differ between operating
        // systems.
        String separator = System.getProperty("file.separator");
        String fullName = "";

        Item parent = item.getParentItem();
        Vector parts = new Vector();

        // Create the name parts, from the current item outwards. 
        parts.insertElementAt(item.getName(), 0);

        while (parent != null)
        {
            // Each ancestor is stored with a trailing separator; only the item's own name has
            // none, so the result never ends in a separator.
            parts.insertElementAt(parent.getName() + separator, 0);
            parent = parent.getParentItem();
        }

        // A levelAboveRoot larger than the depth gives an empty string. For a root A with child B
        // and leaf C, level 1 gives "B/C" on a system using "/".
        for (int i = levelAboveRoot; i < parts.size(); i++)
        {
            fullName += (String) parts.elementAt(i);
        }

        return fullName;
    }

}
