/*
 * Supplies the length of a validity-period field from the current value of a two-bit format field
 * it holds; length-change notifications are ignored.
 */
package aspects.applications.threeg.elements;

import aspects.structure.data.BitFieldDI;
import aspects.structure.data.LengthProvider;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

class ValidityPeriodLP
	implements LengthProvider
{
	
	static final long serialVersionUID = -4947400502284207527L;
	private BitFieldDI vpf;
	
	
	public ValidityPeriodLP(BitFieldDI vpf)
	{
		this.vpf = vpf;
	}


	public void lengthChanging(int newLength)
		throws IllegalArgumentException
	{}
	
	
	public int getRequiredLength(byte[] dataFromStream)
	{
		// values are not valid unless there are exactly two bits
		boolean[] vpfArray = vpf.toBitArray();
		// Reading the bits first to second, 01 or 11 give 7 bytes, 10 gives 1 and 00 gives 0; any
		// bit count other than two throws.
		if (vpfArray == null  ||  vpfArray.length != 2)
			throw new IllegalArgumentException("vpf must consist of two bits");
		else
		{
			if (vpfArray[0] == false  &&  vpfArray[1] == true)
				return 7;		// enhanced
			else if (vpfArray[0] == true  &&  vpfArray[1] == true)
				return 7;		// absolute
			else if (vpfArray[0] == true  &&  vpfArray[1] == false)
				return 1;		// relative
			else
				return 0;		// none
		}
	 }

	public void lengthChanged(int newLength)
	{}
	
	
	public Copyable createCopy(CloneManager manager)
	{
		try
		{
			ValidityPeriodLP clone = (ValidityPeriodLP)clone();
			manager.put(this, clone);
			// The clone is registered before its field reference is swapped for the manager's
			// copy, so it refers to the copied format field rather than this one.
			clone.vpf = (BitFieldDI)manager.getCopy(vpf);
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError("Error in ByteValueLP.createCopy()");
		}
	}
}
