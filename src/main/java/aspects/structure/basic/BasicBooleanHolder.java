/*
 * Wraps one boolean as a copyable value, with TRUE and FALSE as shared instances; copying,
 * equality and hashing all go by the wrapped value alone.
 */
package aspects.structure.basic;

import aspects.structure.BooleanHolder;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * A trivial implementation of a <CODE>BooleanHolder</CODE>.
 */
public class BasicBooleanHolder
    implements BooleanHolder
{
    static final long serialVersionUID = -7613971873122836848L;

    /**
     * Shared instances for callers; because equals() compares values, a newly built holder of true
     * still equals TRUE.
     */
    public static final BooleanHolder TRUE = new BasicBooleanHolder(true);
    public static final BooleanHolder FALSE = new BasicBooleanHolder(false);

    private boolean value;

    public BasicBooleanHolder(boolean value)
    {
        this.value = value;
    }

    @Override
	public boolean isTrue()
    {
        return value;
    }

    @Override
	public Copyable createCopy(CloneManager manager) {
        try {
            // A shallow clone is enough since the only field is a primitive; the manager records
            // the pair under this original.
            BasicBooleanHolder copy = (BasicBooleanHolder)super.clone();
            manager.put(this, copy);

            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError("Error in BasicBooleanHolder.createCopy()");
        }
   }

   @Override
	public String toString()
   {
       return "Boolean: " + value;
   }

   @Override
	public int hashCode()
   {
       // Uses the same constants as Boolean.hashCode(), so true hashes to 1231 and false to 1237,
       // matching equals().
       return (value) ? 1231 : 1237;
   }

   @Override
	public boolean equals(Object obj)
   {
       if (obj instanceof BasicBooleanHolder)
       {
           if (value == ((BasicBooleanHolder) obj).value)
               return true;
           else
               return false;
       }
       else
           return false;
   }

}
