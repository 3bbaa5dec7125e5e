/*
 * Maps numeric file identifiers and byte-string names to display names through one table filled by
 * subclasses. A lookup that finds nothing returns an empty string rather than null.
 */
package aspects.applications.iso7816.elements;

import java.util.Hashtable;

public abstract class Translation
{
    protected Hashtable fileNameTable = new Hashtable();

    public String getFileName (int  fid)
    {
        String nameValue = (String) fileNameTable.get (new Integer (fid));
        if (nameValue == null)
        {
            nameValue = "";
        }
        return nameValue;
    }

    public String getFileName (byte[] name)
    {
        String nameValue = (String) fileNameTable.get (new String (name));
        if (nameValue == null)
        {
            nameValue = "";
        }
        return nameValue;
    }
}
