/*
 * Wraps one String, possibly null, as a copyable value whose equality and hashing treat two null
 * strings as equal.
 */
package aspects.structure.basic;

import aspects.structure.StringHolder;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * A trivial implementation of a <CODE>StringHolder</CODE>.
 */
public class BasicStringHolder
    implements StringHolder
{
    static final long serialVersionUID = -7638936682354441205L;

    private String string;

    public BasicStringHolder(String string)
    {
        this.string = string;
    }

    @Override
	public String getString()
    {
        return string;
    }


    @Override
	public Copyable createCopy(CloneManager manager)
    {
        try
        {
            BasicStringHolder copy = (BasicStringHolder) super.clone();
            // A shallow clone suffices because String is immutable; the copy refers to the same
            // string.
            manager.put(this, copy);

            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError("Error in BasicStringHolder.createCopy()");
        }
    }

    @Override
	public String toString()
    {
        // A null string prints as "String: null", since string concatenation turns null into that
        // text.
        return "String: " + string;
    }

    @Override
	public boolean equals(Object obj)
    {
        if (obj instanceof BasicStringHolder)
        {
            String other = ((BasicStringHolder) obj).getString();
            // Null-safe comparison: two holders of null are equal, and null never equals a
            // non-null string.
            if (string == null ? other == null : string.equals(other))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    @Override
	public int hashCode()
    {
        // A null string hashes to zero, consistent with equals().
        return string == null ? 0 : string.hashCode();
    }
}
