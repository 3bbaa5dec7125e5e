/*
 * Wraps a String array as a copyable value; equality compares elements one by one in order, while
 * the hash ignores order.
 */
package aspects.structure.basic;

import aspects.structure.StringArrayHolder;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * A trivial implementation of a <CODE>StringArrayHolder</CODE>.
 */
public class BasicStringArrayHolder
    implements StringArrayHolder
{
    static final long serialVersionUID = -7638936682354441205L;

    public String[] stringArray;

    public BasicStringArrayHolder(String[] stringArray)
    {
        this.stringArray = stringArray;
    }

    @Override
	public String[] getStringArray()
    {
        // Returns the held array itself, so changes made through it show in this holder.
        return stringArray;
    }

    @Override
	public Copyable createCopy(CloneManager manager)
    {
        try
        {
            // Object.clone() is shallow, so the copy shares the same array with this holder.
            BasicStringArrayHolder copy = (BasicStringArrayHolder) super.clone();
            manager.put(this, copy);

            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError("Error in BasicStringArrayHolder.createCopy()");
        }
    }

    @Override
	public String toString()
    {
        return "StringArray: " + stringArray;
    }

    @Override
	public boolean equals(Object obj)
    {
        if (obj instanceof BasicStringArrayHolder)
        {
            String[] arrayToMatch = ((BasicStringArrayHolder) obj).getStringArray();
            if (arrayToMatch.length == stringArray.length)
            {
                for (int i = 0; i < stringArray.length; i++)
                {
                    if (!stringArray[i].equals(arrayToMatch[i]))
                        return false;
                }

                return true;
            }
            else
                return false;
        }
        else
            return false;
    }

    @Override
	public int hashCode()
    {
        int hashcode = 0;

        for (int i = 0; i < stringArray.length; i++)
        {
            // Summing element hashes is order-independent: {"a","b"} and {"b","a"} hash alike
            // though equals() tells them apart, which stays consistent because equal arrays always
            // produce the same sum.
            hashcode += stringArray[i].hashCode();
        }

        return hashcode;
    }
}
