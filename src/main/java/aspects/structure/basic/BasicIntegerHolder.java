/*
 * Wraps one int as a copyable value whose equality, hashing and text form all derive from that
 * int.
 */
package aspects.structure.basic;

import aspects.structure.IntegerHolder;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * A trivial implementation of a <CODE>IntegerHolder</CODE>.
 */
public class BasicIntegerHolder
    implements IntegerHolder
{
    static final long serialVersionUID = 3715556578033024938L;

    private int integer;

    public BasicIntegerHolder(int integer)
    {
        this.integer = integer;
    }

    @Override
	public int getInt()
    {
        return integer;
    }

    @Override
	public Copyable createCopy(CloneManager manager)
    {
        try
        {
            BasicIntegerHolder copy = (BasicIntegerHolder) super.clone();
            // A shallow clone is enough because the only field is a primitive; the manager records
            // the pair under this original.
            manager.put(this, copy);

            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError("Error in BasicIntegerHolder.createCopy()");
        }
    }

    @Override
	public String toString()
    {
        return "Integer: " + integer;
    }

    @Override
	public boolean equals(Object obj)
    {
        if (obj instanceof BasicIntegerHolder)
        {
            if (integer == ((BasicIntegerHolder) obj).getInt())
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
        // The value itself serves as the hash, so equal holders always hash alike; a holder of 42
        // hashes to 42.
        return integer;
    }
}
