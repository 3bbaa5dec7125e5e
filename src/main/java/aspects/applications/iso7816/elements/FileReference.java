package aspects.applications.iso7816.elements;

import aspects.structure.Group;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.DeniedOperationException;

/**
 * A reference to a file as used in the SELECT and SEARCH commands.
 */
public abstract class FileReference extends ByteFieldDI
{
    protected FileReference (String name, int length)
    {
        // File references are shown as hexadecimal.
        super (name, NumericCoding.HEX, length);
    }

    /**
     * If this method returns <code>true</code> then this item should be
     * treated as part of the data field of a SELECT command.
     */
    public abstract boolean isSelectCommandData();

    public void setParentItem (Group parent)
    throws DeniedOperationException
    {
        // null detaches the item from its parent
        if (parent == null || parent instanceof ExplicitFileReference)
        {
            super.setParentItem (parent);
        }
        else
        {
            throw new DeniedOperationException ("Parent must be ExpicitFileReference object");
        }
    }
}
