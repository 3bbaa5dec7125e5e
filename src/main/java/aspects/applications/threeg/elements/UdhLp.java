/*
 * Supplies a data length read from the stream: the first byte counts the bytes after it, and
 * length-change notifications are ignored.
 */
package aspects.applications.threeg.elements;

import aspects.structure.data.LengthProvider;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public class UdhLp
	implements LengthProvider
{
	public void lengthChanging(int newLength)
		throws IllegalArgumentException
	{
	}
	
	public int getRequiredLength(byte[] dataFromStream)
	{
		// For example, a first byte of 5 gives 6: the count byte plus the five bytes after it.
		return dataFromStream[0] +1;
	}

	public void lengthChanged(int newLength)
	{
	}
	
	public Copyable createCopy(CloneManager manager)
	{
		try
		{
			UdhLp clone = (UdhLp)clone();
			manager.put(this, clone);
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			// never happens
			throw new InternalError("Error in UdhLp.createCopy()");
		}
	}
}
